/*
 * Drives a time-of-day field whose raw value is an "HH:mm" string. getTimeRange builds a display
 * string from the min and max settings. applyValueToCalendar loads the stored time into a
 * Calendar, for example to seed a picker. setTimeValue turns a chosen hour and minute back into
 * the raw string and then asks the view to show the resulting submission value.
 */
package com.draderen.careworkerapp.controllers.form

import app.datetime.LocalizedDateFormatter
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingTime
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTimeFieldValue
import com.draderen.core.util.DateUtil
import java.util.Calendar

class ACForm2FieldTimePresenter(

    view: IACForm2FieldContract.View<String, ACForm2SubmissionTimeFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    defaultValueChangeListener: IACForm2FieldValueChangeListener?, groupPresenter: IACForm2FieldContract.GroupPresenter?,
    formFieldValidator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionTimeFieldValue>(
    view, field, form2Manager, keyStringMatcher, defaultValueChangeListener, groupPresenter, formFieldValidator, router
), IACForm2FieldContract.Presenter {

    override fun getSettings(): ACSettingTime? {
        return field.fieldSetting as ACSettingTime?
    }

    /**
     * Formats the allowed time range from the min and max settings.
     */
    fun getTimeRange(): String {
        // A null or empty bound becomes null, so formatRange gets only the bounds that are set.
        // Null settings make both bounds null.
        val minStr = getSettings()?.let {
            val min = it.min
            if (!min.isNullOrEmpty()) LocalizedDateFormatter.formatTimeString(min) else null
        }
        val maxStr = getSettings()?.let {
            val max = it.max
            if (!max.isNullOrEmpty()) LocalizedDateFormatter.formatTimeString(max) else null
        }
        return formatRange(minStr, maxStr)
    }

    fun applyValueToCalendar(cal: Calendar): Calendar {
        (value as? ACForm2SubmissionTimeFieldValue)?.let {
            val timeVal = it.value
            if (timeVal?.isNotBlank() == true) {
                // This replaces the calendar's whole instant with the parsed result, not just its
                // hour and minute. A null or blank value leaves the passed calendar as it was.
                cal.time = DateUtil.parseTime(timeVal)
            }
        }
        return cal
    }

    fun setTimeValue(hour: Int, minute: Int) {
        // The calendar starts at the current moment. Seconds and milliseconds carry over but are
        // dropped by the "HH:mm" pattern, so hour 9 and minute 5 give "09:05".
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        setRawValue(DateUtil.formatDateInZone(calendar.time, null, "HH:mm"))
        // This relies on setRawValue having left a time value in place. Any other value type makes
        // the cast throw.
        view?.displayValue(value as ACForm2SubmissionTimeFieldValue)
    }
}
