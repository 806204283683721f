/*
 * Holds the settings of a single-line text field: an optional length limit and an input type that
 * reads as plain text when none is stored.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName

data class ACSettingText(
    val maxLength: Int?,
    @SerializedName(FIELD_TYPE)
    private var _type: ACSettingTextType?
) : ACSetting() {

    companion object {
        const val FIELD_TYPE = "type"
    }

    /**
     * Reads through the nullable backing field, so a missing type key still yields TEXT.
     */
    var type: ACSettingTextType
        get() = _type ?: ACSettingTextType.TEXT
        set(value) {
            _type = value
        }

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        if (value is ACForm2SubmissionTextFieldValue) {
            // A null limit means no limit; with maxLength 10, a 10-character value passes and an
            // 11-character value fails.
            return maxLength == null || value.value!!.length <= maxLength
        }
        return true
    }

}
