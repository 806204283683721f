/*
 * Holds a time answer as a string, compares on that raw string, and shows it in preview as a
 * localized time after parsing it with DateUtil.parseTime.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.util.DateUtil
import com.google.gson.annotations.SerializedName
import app.datetime.LocalizedDateFormatter
import java.util.Calendar

data class ACForm2SubmissionTimeFieldValue(@SerializedName(VALUE)
                                           var value: String?) : IACForm2SubmissionFieldValue {

    companion object {
        const val VALUE = "value"
    }


    override val comparisonValue: String? get() = value

    /**
     * Text that fails to parse gives no preview. Only the hour and minute are copied onto the
     * current moment, so no date part of the parsed value reaches the shown time.
     */
    override val previewValue: String? get() {
        value?.let {
            val date = DateUtil.parseTime(it) ?: return null
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, date.hours)
            cal.set(Calendar.MINUTE, date.minutes)
            return LocalizedDateFormatter.formatTime(cal.time)
        }
        return null
    }

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?): ArrayList<String>? =
        previewValue?.let { arrayListOf(it) }

    /**
     * Parses rather than checking for null, so unparseable text counts as no value.
     */
    override fun hasValue(field: ACForm2Field?): Boolean {
        return DateUtil.parseTime(value) != null
    }
}
