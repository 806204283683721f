/*
 * Same pattern as the date field, built on a TimePickerDialog. A tap opens the dialog at the hour
 * and minute taken from the presenter's value, a chosen time goes to setTimeValue, and Clear
 * resets the value. Dismissing the dialog clears focus, and the focus listener set in applyState
 * then asks the presenter to refresh the value. The picker itself gets no time limits; the range
 * appears only as helper text from getTimeRange.
 */
package com.draderen.careworkerapp.views.form.fields.date

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import app.ui.hideKeyboard
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldTimePresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTimeFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import java.util.Calendar

class ACForm2TimeView(context: Context) :
    ACForm2FieldView<String, ACForm2FieldTimePresenter, ACForm2SubmissionTimeFieldValue>(context),
    IACForm2FieldContract.View<String, ACForm2SubmissionTimeFieldValue>,
    View.OnTouchListener {

    private var layout: ACForm2TimeLayout? = null

    private fun showTimePicker() {
        val rightNow = Calendar.getInstance()
        // The presenter applies the field's value to a calendar set to the current time. That
        // calendar's HOUR_OF_DAY and MINUTE seed the dialog, and whether it shows a 12- or 24-hour
        // clock follows the device setting.
        val calendar = presenter?.applyValueToCalendar(rightNow)
        TimePickerDialog(
            context,
            { _, hour, minute -> presenter?.setTimeValue(hour, minute) },
            calendar!![Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            DateFormat.is24HourFormat(context)
        ).apply {
            setButton(
                DialogInterface.BUTTON_NEUTRAL,
                this@ACForm2TimeView.context.getString(R.string.action_clear)
            ) { _, which ->
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    showProgress()
                }
            }
            // Clearing focus on dismiss makes the focus listener call
            // presenter.refreshValue(false) after every close.
            setOnDismissListener { layout?.clearFocus() }
            show()
        }
    }

    /**
     * The raw value is set to null first, then displayValue(null) shows an empty string through
     * the previewValue fallback.
     */
    override fun showProgress() {
        presenter?.setRawValue(null)
        displayValue(null)
    }

    override fun hideProgress() {
        presenter?.label?.also { layout?.setLabel(it) }
        presenter?.commitValue()
    }

    override fun showMessage(resourceId: Int) {
        layout?.showLeftError(context.getString(resourceId))
    }

    override fun hideEmptyState() {
        layout?.resetRightHelperStyle()
    }

    /**
     * Both a null value and a null preview show as empty text.
     */
    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        layout?.setValue(value?.previewValue ?: "")
    }

    override fun createContent() {
        layout = ACForm2TimeLayout((context))
        setContentView(layout!!)
    }

    /**
     * Only ACTION_UP opens the picker, and returning true keeps the text box from handling any
     * touch. Requesting focus lets the later dismiss produce a focus-lost event.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            showTimePicker()
            hideKeyboard()
            layout?.requestFocus()
        }
        return true
    }

    override fun onFieldBound() {
        layout?.setRightHelperLabel(presenter?.getTimeRange())
    }

    /**
     * Nothing is styled while the layout is null. The touch listener registered here is what lets
     * taps open the picker.
     */
    override fun applyState(state: ACForm2FieldState) {
        val l = layout ?: return
        l.setDrawableRight(R.drawable.time_24dp_smalt_blue)
        l.setLeftHelperLabel(presenter?.getInstructions())
        presenter?.label?.also { l.setLabel(it) }
        l.setTouchListener(this)
        l.setOnFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.refreshValue(false)
            }
        }
        // The value is only entered through the picker dialog, never typed
        l.setInputType(InputType.TYPE_NULL)
        l.setDisplayForState(state)
    }

    override fun showEmptyState() {
        layout?.showRightError()
    }

    override fun clearFields() {
        layout?.resetLeftHelperStyle()
    }
}
