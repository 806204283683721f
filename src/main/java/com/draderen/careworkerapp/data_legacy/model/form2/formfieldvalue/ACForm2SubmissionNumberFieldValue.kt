/*
 * Wraps a numeric answer stored by Gson under "value", giving the number for comparison and its
 * text for preview; hasValue is true whenever a number is set.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionNumberFieldValue(@SerializedName(VALUE)
                                             var value: Double?) : IACForm2SubmissionFieldValue {

    companion object {
        const val VALUE = "value"
    }

    override val comparisonValue: Number? get() = value

    /**
     * Uses Double.toString, so 5 shows as "5.0".
     */
    override val previewValue: String? get() = value?.toString()

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?): ArrayList<String>? =
        previewValue?.let { arrayListOf(it) }

    override fun hasValue(field: ACForm2Field?): Boolean {
        return value != null
    }
}
