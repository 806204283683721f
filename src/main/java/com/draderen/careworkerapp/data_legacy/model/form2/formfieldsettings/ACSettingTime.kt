/*
 * Holds optional earliest and latest times for a time field and checks a submitted time against
 * them. Each bound is parsed with DateUtil and compared inclusively.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTimeFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.util.DateUtil
import app.datetime.isOnOrAfter
import app.datetime.isOnOrBefore

data class ACSettingTime(
    val min: String?,
    val max: String?
) : ACSetting() {
    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        if (value is ACForm2SubmissionTimeFieldValue) {
            val formValue = DateUtil.parseTime(value.value)
            val minValue = min?.let { DateUtil.parseTime(it) }
            val maxValue = max?.let { DateUtil.parseTime(it) }
            // With both bounds set, the range is closed, so a time equal to min or max is valid.
            if (minValue != null && maxValue != null) {
                return formValue!!.isOnOrAfter(minValue) && formValue.isOnOrBefore(maxValue)
            } else {
                // With only one bound set, only that side is checked; with neither set, control
                // falls through to true.
                if (minValue != null) {
                    return formValue!!.isOnOrAfter(minValue)
                }
                if (maxValue != null) {
                    return formValue!!.isOnOrBefore(maxValue)
                }
            }
        }
        // Values that are not time values also end here and pass.
        return true
    }
}
