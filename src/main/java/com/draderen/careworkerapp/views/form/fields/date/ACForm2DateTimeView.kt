/*
 * Shows a date-and-time form field as a text layout that the user can't type into and that opens
 * pickers when tapped. On ACTION_UP a date picker opens, seeded from the presenter's calendar or
 * from the current time. Picking a date sends it to the presenter and then opens a time picker,
 * whose result goes to setTime. When either dialog is dismissed it clears the layout's focus, and
 * the focus listener then asks the presenter to refresh. displayValue parses the stored ISO string
 * and shows it in localized form, or shows empty text for null.
 */
package com.draderen.careworkerapp.views.form.fields.date

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import app.datetime.LocalizedDateFormatter
import app.ui.hideKeyboard
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldDateTimePresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateTimeFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.core.util.DateUtil
import java.util.Calendar

internal class ACForm2DateTimeView(context: Context) :
    ACForm2FieldView<String, ACForm2FieldDateTimePresenter, ACForm2SubmissionDateTimeFieldValue>(
        context
    ),
    IACForm2FieldContract.View<String, ACForm2SubmissionDateTimeFieldValue>,
    View.OnTouchListener {

    private val onFocusChanged = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
        if (hasFocus) {
            return@OnFocusChangeListener
        }
        // Runs only on focus loss; because the dialogs clear focus when dismissed, this follows
        // each picker closing.
        presenter?.refreshValue(false)
    }

    /**
     * Null until createContent runs, and each call through it is skipped until then.
     */
    private var dateLayout: ACForm2DateLayout? = null

    private fun showDatePicker() {
        val date = presenter?.calendar ?: Calendar.getInstance()
        // Calendar and DatePickerDialog both count months from zero, so the month passes through
        // to the presenter unchanged, e.g. 0 for January.
        DatePickerDialog(
            context, { view: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                presenter?.setDate(year, month, dayOfMonth)
                // After the date, show the time picker
                showTimePicker()
            }, date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH]
        ).apply {
            // A neutral Clear button lets the user empty the field from the date dialog.
            setButton(
                DialogInterface.BUTTON_NEUTRAL,
                context.getString(R.string.action_clear)
            ) { _: DialogInterface?, which: Int ->
                if (which != DialogInterface.BUTTON_NEUTRAL) {
                    return@setButton
                }
                // Clears the presenter's value first, then blanks the shown text, so both agree.
                presenter?.setRawValue(null)
                displayValue(null)
            }
            setOnDismissListener {
                dateLayout?.clearFocus()
            }
            show()
        }
    }

    private fun showTimePicker() {
        val calendar = presenter?.calendar ?: Calendar.getInstance()
        // The false argument selects the 12-hour clock.
        TimePickerDialog(
            context,
            { view: TimePicker?, hourOfDay: Int, minute: Int ->
                presenter?.setTime(hourOfDay, minute)
            },
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            false
        ).apply {
            setOnDismissListener {
                dateLayout?.clearFocus()
            }
            show()
        }
    }

    override fun showProgress() {
        // While loading, the value is reset to null and the text is blanked.
        presenter?.setRawValue(null)
        displayValue(null)
    }

    override fun hideProgress() {
        presenter?.label?.let {
            dateLayout?.setLabel(it)
        }
        presenter?.commitValue()
    }

    override fun showMessage(resId: Int) {
        context.getString(resId).let {
            // Errors show on the left helper area; the empty-state error uses the right side.
            dateLayout?.showLeftError(it)
        }
    }

    override fun hideEmptyState() {
        dateLayout?.resetRightHelperStyle()
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        value?.let {
            // A non-null value must be an ACForm2SubmissionDateTimeFieldValue, or the cast throws;
            // if the formatter returns null, empty text is shown.
            val date = DateUtil.parseIsoDate((it as ACForm2SubmissionDateTimeFieldValue).value)
            dateLayout?.setValue(LocalizedDateFormatter.formatDateTime(date) ?: "")
        } ?: run {
            dateLayout?.setValue("")
        }
    }

    override fun createContent() {
        dateLayout = ACForm2DateLayout(context)
        setContentView(dateLayout as View)
    }

    /**
     * Returns true for every event, so all touches are consumed and the text never gets edited.
     * Only ACTION_UP opens the picker, and the focus it then requests is ignored by
     * onFocusChanged.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            showDatePicker()
            hideKeyboard()
            dateLayout?.requestFocus()
        }
        return true
    }

    override fun onFieldBound() {
        // Clears any right-side label left from earlier.
        dateLayout?.setRightHelperLabel(null)
    }

    override fun applyState(state: ACForm2FieldState) {
        dateLayout?.run {
            setDrawableRight(R.drawable.calendar_24dp_smalt_blue)
            presenter?.label?.let {
                setLabel(it)
            }
            setLeftHelperLabel(presenter?.getInstructions())

            // In PREVIEW no touch or focus listener is attached, so the field can't open pickers.
            if (state != ACForm2FieldState.PREVIEW) {
                setTouchListener(this@ACForm2DateTimeView)
                setOnFocusChange(onFocusChanged)
                // TYPE_NULL keeps the soft keyboard from entering text.
                setInputType(InputType.TYPE_NULL)
            }
        }
    }

    override fun showEmptyState() {
        // Marks the empty state on the right side, which hideEmptyState resets.
        dateLayout?.showRightError()
    }

    override fun clearFields() {
        dateLayout?.resetLeftHelperStyle()
    }

}
