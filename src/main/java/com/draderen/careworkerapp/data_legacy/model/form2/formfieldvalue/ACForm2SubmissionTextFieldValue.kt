/*
 * Wraps a free-text answer stored by Gson under "value" and uses it unchanged as both the
 * comparison and preview value.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACForm2SubmissionTextFieldValue(@SerializedName(VALUE)
                                           var value: String?) : IACForm2SubmissionFieldValue, Serializable {

    companion object {
        const val VALUE = "value"
    }

    override val comparisonValue: String? get() = value

    override val previewValue: String? get() = value

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?): ArrayList<String>? =
        previewValue?.let { arrayListOf(it) }

    /**
     * Whitespace-only text counts as empty here, even though previewValue still returns it as is.
     */
    override fun hasValue(field: ACForm2Field?): Boolean {
        return !value.isNullOrBlank()
    }
}
