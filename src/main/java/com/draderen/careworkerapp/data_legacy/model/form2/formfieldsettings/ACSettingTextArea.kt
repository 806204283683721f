/*
 * Holds the settings of a multi-line text field: column and row counts, an optional length limit,
 * and an input type that reads as plain text when none is stored. Validation works the same way as
 * for the single-line text setting.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class ACSettingTextArea(
    @PersistedField
    val cols: Int,
    val maxLength: Int?,
    @PersistedField
    val rows: Int,
    @SerializedName(FIELD_TYPE)
    private var _type: ACSettingTextType? = ACSettingTextType.TEXT
) : ACSetting() {

    companion object {
        const val FIELD_TYPE = "type"
    }

    /**
     * Falls back to TEXT whenever the backing field is null.
     */
    var type: ACSettingTextType
        get() = _type ?: ACSettingTextType.TEXT
        set(value) {
            _type = value
        }

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        if (value is ACForm2SubmissionTextFieldValue) {
            // Only text values are limited, and a null limit accepts any length.
            return maxLength == null || value.value!!.length <= maxLength
        }
        // Values of any other type pass unchecked.
        return true
    }
}
