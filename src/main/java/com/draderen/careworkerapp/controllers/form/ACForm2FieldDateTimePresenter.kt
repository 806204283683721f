/*
 * Keeps a date-time field's value in one mutable Calendar that the date and time pickers change
 * piece by piece. Each setter formats the whole calendar through setRawValue and then asks the
 * view to redisplay the stored value.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateTimeFieldValue
import com.draderen.core.util.DateUtil
import java.util.Calendar

class ACForm2FieldDateTimePresenter(
    view: IACForm2FieldContract.View<String, ACForm2SubmissionDateTimeFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    listener: IACForm2FieldValueChangeListener?,
    presenter: IACForm2FieldContract.GroupPresenter?,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionDateTimeFieldValue>(view, field, form2Manager, keyStringMatcher, listener, presenter, validator, router), IACForm2FieldContract.Presenter {
    /**
     * Starts at the current moment, so a time picked before any date keeps today's date.
     */
    var calendar: Calendar = Calendar.getInstance()
        private set

    fun setDate(year: Int, month: Int, day: Int) {
        // Month is Calendar's zero-based month, and the hour and minute already in the calendar
        // are kept.
        calendar.set(year, month, day)
        setRawValue(DateUtil.formatIsoDate(calendar.time) )
        view?.displayValue(this.value)

    }

    fun setTime(hour: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        setRawValue(DateUtil.formatIsoDate(calendar.time) )
        view?.displayValue(this.value)
    }
}
