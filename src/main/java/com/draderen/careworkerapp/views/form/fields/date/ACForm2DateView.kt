/*
 * Turns a form field into a read-only text box whose value is picked from a DatePickerDialog and
 * passed to the presenter. A tap reaches onTouch, which opens the dialog with a start date from
 * the presenter and min and max bounds from the presenter. A chosen day goes to
 * presenter.onDateSet, and the Clear button empties both the text and the raw value. createContent
 * builds the layout and applyState wires it, so both must run before touches arrive; until then
 * every layout call is skipped by its null check.
 */
package com.draderen.careworkerapp.views.form.fields.date

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import app.ui.hideKeyboard
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldDatePresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import java.util.Calendar
import java.util.Date

class ACForm2DateView(context: Context) :
    ACForm2FieldView<String?, ACForm2FieldDatePresenter, ACForm2SubmissionDateFieldValue?>(context),
    IACForm2FieldContract.View<String?, ACForm2SubmissionDateFieldValue?>,
    View.OnTouchListener {

    private var layout: ACForm2DateLayout? = null

    private fun showDatePicker() {
        // The presenter fills a calendar that starts at the current time, and its year, month and
        // day become the dialog's initial selection.
        val calendar = presenter?.fillCalendar(Calendar.getInstance())
        // DatePickerDialog reports a zero-based month, and it goes to onDateSet as is.
        val datePickerDialog =
            DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    presenter?.onDateSet(
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                },
                calendar!!.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        // The neutral button reads Clear and calls showProgress, which blanks the text and sets
        // the raw value to null without going through onDateSet.
        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            context.getString(R.string.action_clear)
        ) { _, which ->
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                showProgress()
            }
        }
        // Clearing focus on dismiss fires the focus listener set in applyState with hasFocus
        // false, so presenter.refreshValue(false) runs after every close, whether a date was set,
        // cleared or cancelled.
        datePickerDialog.setOnDismissListener { layout?.clearFocus() }

        applyDateLimitsAndShow(datePickerDialog, presenter?.getMinDate(), presenter?.getMaxDate())
    }

    /**
     * Bounds are set before show, and a null bound leaves that side of the picker unchanged.
     */
    private fun applyDateLimitsAndShow(
        datePickerDialog: DatePickerDialog,
        minDate: Date?,
        maxDate: Date?
    ) {
        maxDate?.also { datePickerDialog.datePicker.maxDate = maxDate.time }
        minDate?.also { datePickerDialog.datePicker.minDate = minDate.time }
        datePickerDialog.show()
    }

    override fun showProgress() {
        layout?.setValue("")
        presenter?.setRawValue(null)
    }

    override fun hideProgress() {
        presenter?.label?.also { layout?.setLabel(it) }
        // The label is applied again before the presenter is asked to commit the current value.
        presenter?.commitValue()
    }

    override fun showMessage(resourceId: Int) {
        layout?.showLeftError(context.getString(resourceId))
    }

    override fun hideEmptyState() {
        layout?.resetRightHelperStyle()
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        layout?.setValue(value?.previewValue ?: "")
    }

    override fun createContent() {
        layout = ACForm2DateLayout((context))
        setContentView(layout!!)
    }

    /**
     * Only ACTION_UP opens the picker, so one tap opens one dialog, and returning true for every
     * event keeps the text box from handling touches itself. Focus is requested so that the
     * clearFocus on dismiss produces a focus-lost event.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            showDatePicker()
            hideKeyboard()
            layout?.requestFocus()
        }
        return true
    }

    override fun onFieldBound() {
        layout?.setRightHelperLabel(presenter?.getRangeLabel())
    }

    /**
     * Nothing is styled while the layout is null, that is, before createContent has run. The touch
     * listener is registered here, so taps open the picker only after applyState.
     */
    override fun applyState(state: ACForm2FieldState) {
        val l = layout ?: return
        l.setDrawableRight(R.drawable.calendar_24dp_smalt_blue)
        presenter?.label?.also { l.setLabel(it) }
        l.setLeftHelperLabel(presenter?.getInstructions())
        l.setTouchListener(this)
        l.setOnFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.refreshValue(false)
            }
        }
        // The value is only entered through the picker dialog, never typed
        l.setInputType(InputType.TYPE_NULL)

        l.setDisplayForState(state, false)
    }

    override fun showEmptyState() {
        layout?.showRightError()
    }

    override fun clearFields() {
        layout?.resetLeftHelperStyle()
    }
}
