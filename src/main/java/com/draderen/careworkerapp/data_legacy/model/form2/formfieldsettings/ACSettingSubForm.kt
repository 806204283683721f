/*
 * Holds the settings of a subform field, read from JSON through Gson's serialized names, and
 * treats the field as valid only once its subform submission holds no drafts.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionSubformFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName

data class ACSettingSubForm(
    @SerializedName("allow_entry_sharing")
    val allowEntrySharing: Boolean? = false,
    @SerializedName("number_of_entries")
    val numberOfEntries: Int = 0,
    @SerializedName("subform_id")
    val subFormId: Int = 0,
    @SerializedName("subform_name")
    val subFormName: String = ""
) : ACSetting() {
    /**
     * Expects a subform field value, and any draft entry makes the field invalid.
     */
    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        return !(value as ACForm2SubmissionSubformFieldValue).hasDrafts()
    }
}
