/*
 * Holds a list answer as a chosen option plus optional free "other" text. The preview prefers the
 * other text, hasValue lets the other text decide whenever it is present, and comparison uses only
 * the option's value.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionListFieldValue(
        @SerializedName(SERIALIZE_OPTION) var option: ACSettingListNameValue?,
        @SerializedName(SERIALIZE_OTHER) var other: String?
) : IACForm2SubmissionFieldValue {

    companion object {
        const val SERIALIZE_OPTION = "option"
        const val SERIALIZE_OTHER = "other"
        const val OTHER = "Other"
        const val NOT_SET = "Not set"
    }

    /**
     * The one string is used as both the option name and its value, and other is left null.
     */
    constructor(value: String) : this(ACSettingListNameValue(value, value), null)

    /**
     * other = "late" gives "Other (late)". A blank or null other falls back to the option name.
     */
    override val previewValue: String? get() = other?.takeUnless { it.isBlank() }?.let {
        "$OTHER ($other)"
    } ?: option?.name

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?) =
        previewValue?.let { arrayListOf(it) }

    /**
     * A non-null other decides on its own: other = "" with an option set gives false. Only a null
     * other falls back to whether a preview exists.
     */
    override fun hasValue(field: ACForm2Field?): Boolean = other?.let { other ->
        !other.isBlank()
    } ?: (previewValue != null)

    /**
     * Comparison ignores the other text and the option name.
     */
    override val comparisonValue get() = option?.value
}
