/*
 * Keeps a checkbox state in which only a checked box counts as a value and previews as a check
 * mark. An unchecked box previews as null, so its preview list is null too.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionCheckboxFieldValue(
    @SerializedName(
            VALUE
    )
    var value: Boolean
) : IACForm2SubmissionFieldValue {
    companion object {
        const val CHECK_MARK_UNICODE_VALUE = "\u2713"
        const val VALUE = "value"
    }

    override val comparisonValue: Boolean
        get() = value

    override val previewValue: String?
        get() = if (value) CHECK_MARK_UNICODE_VALUE else null // U+2713 is a unicode for check mark

    override fun getPreviewValueList(
            entity: ACForm2Entity?,
            helper: ACForm2EntityPreviewHelper?
    ): ArrayList<String>? = previewValue?.let { arrayListOf(it) }

    /**
     * Unchecked is treated the same as unanswered.
     */
    override fun hasValue(field: ACForm2Field?): Boolean = value
}
