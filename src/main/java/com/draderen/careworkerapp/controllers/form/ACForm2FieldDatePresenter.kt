/*
 * Acts as the presenter for a date field, turning the min and max strings in the date settings
 * into picker limits and a range label. Picker results arrive through onDateSet, are formatted
 * with the date pattern, and are stored as the raw value before the view is refreshed.
 * fillCalendar does the reverse, loading the stored value into a picker's calendar.
 */
package com.draderen.careworkerapp.controllers.form

import app.datetime.LocalizedDateFormatter
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingDate
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.util.DateUtil
import java.util.Calendar
import java.util.Date

class ACForm2FieldDatePresenter(
        view: IACForm2FieldContract.View<String?, ACForm2SubmissionDateFieldValue?>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: AndroidStringResolver,
        listener: IACForm2FieldValueChangeListener?,
        parent: IACForm2FieldContract.GroupPresenter?,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String?, ACForm2SubmissionDateFieldValue?>(view, field, form2Manager, keyStringMatcher, listener, parent, validator, router), IACForm2FieldContract.Presenter {
    /**
     * Returns null when the settings or their max value are absent; otherwise the value is parsed
     * with the same pattern onDateSet writes.
     */
    fun getMaxDate(): Date? {
        val settings: ACSettingDate? = getSettings()
        val max = settings?.max
        return if (max != null) {
            DateUtil.parseDateOrNull(max, "yyy-MM-dd")
        } else null
    }

    /**
     * This mirrors getMaxDate for the lower bound.
     */
    fun getMinDate(): Date? {
        val settings: ACSettingDate? = getSettings()
        val min = settings?.min
        return if (min != null) {
            DateUtil.parseDateOrNull(min, "yyy-MM-dd")
        } else null
    }

    override fun getSettings(): ACSettingDate? {
        return field.fieldSetting as ACSettingDate?
    }

    /**
     * The passed calendar is changed only when the stored value's preview text is non-blank;
     * otherwise it is returned untouched.
     */
    fun fillCalendar(cal: Calendar): Calendar {
        val dateValue: IACForm2SubmissionFieldValue? = getValue()
        val previewValue = dateValue?.previewValue
        if (previewValue != null && !previewValue.isBlank()) {
            cal.setTime(LocalizedDateFormatter.parseDate(previewValue))
        }
        return cal
    }

    fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar: Calendar = Calendar.getInstance()
        // Calendar months are zero-based, so monthOfYear must follow that convention. Only the
        // date fields are set, and the time of day stays at the current time.
        calendar.set(year, monthOfYear, dayOfMonth)
        setRawValue(DateUtil.formatDateInZone(calendar.getTime(), null, "yyy-MM-dd"))
        // The cast assumes setRawValue always leaves a date value behind.
        view?.displayValue(getValue() as ACForm2SubmissionDateFieldValue)
    }

    /**
     * Empty min or max strings are treated like missing ones, so formatRange receives null for
     * that end of the range.
     */
    fun getRangeLabel(): String? {
        var fromStr: String? = null
        val min = getSettings()?.min
        if (min != null && min.length > 0) {
            fromStr = LocalizedDateFormatter.formatDateString(min)
        }
        var toStr: String? = null
        val max = getSettings()?.max
        if (max != null && max.length > 0) {
            toStr = LocalizedDateFormatter.formatDateString(max)
        }
        return formatRange(fromStr, toStr)
    }
}
