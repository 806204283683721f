/*
 * Wraps a list of submission fields, serialized under "values", as one array-type field value. It
 * has no preview or comparison value, and hasValue ignores its argument and only checks that the
 * list is non-empty.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

class ACForm2SubmissionArrayFieldValue(@SerializedName(VALUE) var value: ArrayList<ACForm2SubmissionField>) : BaseModel(), IACForm2SubmissionFieldValue {
    companion object {
        const val VALUE = "values"
    }

    override val previewValue: String?
        get() = null

    override val comparisonValue: Any?
        get() = null

    override fun hasValue(field: ACForm2Field?): Boolean = !this.value.isEmpty()
}
