/*
 * Bounds numeric field values by an optional min and max, with both limits inclusive, so a value
 * equal to max passes.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

data class ACSettingNumber(
    val min: Double?,
    val max: Double?
) : ACSetting() {

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        // Values of any other type are accepted. A null limit skips that side, so max 10 with a
        // null min rejects only values above 10.
        if (value is ACForm2SubmissionNumberFieldValue) {
            max?.let { max -> if (value.value!! > max) return false }
            min?.let { min -> if (value.value!! < min) return false }
        }

        return true
    }
}
