/*
 * Date field settings with optional min and max bound strings. Validation parses the submitted
 * date and the bounds with one pattern and checks the date against whichever bounds parsed.
 * Anything it cannot check is treated as valid.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.util.DateUtil

import java.util.Date

import app.datetime.isOnOrAfter
import app.datetime.isOnOrBefore

data class ACSettingDate(val min: String?,
                         val max: String?,
                         val type: String) : ACSetting() {

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean =
        if (value is ACForm2SubmissionDateFieldValue) {
            // A bound that fails to parse becomes null and is then ignored, so a malformed min
            // acts like no min at all.
            val date = DateUtil.parseDateOrNull(value.value, "yyy-MM-dd")
            val minDate: Date? = min?.let { DateUtil.parseDateOrNull(it, "yyy-MM-dd") }
            val maxDate: Date? = max?.let { DateUtil.parseDateOrNull(it, "yyy-MM-dd") }
            when {
                // A missing or unparseable submitted date passes. The date is therefore only
                // range-checked when it is readable.
                date == null -> {
                    true
                }
                // Both bounds apply. With min 2020-01-01 and max 2020-12-31, the date 2020-12-31
                // passes and 2021-01-01 fails.
                minDate != null && maxDate != null -> {
                    date!!.isOnOrAfter(minDate) && date.isOnOrBefore(maxDate)
                }
                minDate != null -> {
                    date!!.isOnOrAfter(minDate)
                }
                maxDate != null -> {
                    date!!.isOnOrBefore(maxDate)
                }
                else -> {
                    true
                }
            }
        } else {
            // Values that are not date field values are never rejected here.
            true
        }

    companion object {
        const val TYPE_DATE = "date"
    }
}
