/*
 * Connects a tags form field to its presenter. The layout built in createContent shows the
 * presenter's list values, label, instructions and min/max settings, and user actions go back to
 * the presenter. A tag is added by picking a time in a TimePickerDialog, which hands an HH:mm
 * string to the presenter. Chip removal and the dialog's clear button also go through the
 * presenter. createContent must run before the other overrides, since they all use the lateinit
 * layout.
 */
package com.draderen.careworkerapp.views.form.fields.list

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.Form2FieldTagsPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.Form2SubmissionTagListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.core.util.DateUtil
import java.util.Calendar

class Form2TagsView(context: Context) :
    ACForm2FieldView<String, Form2FieldTagsPresenter, Form2SubmissionTagListFieldValue>(context),
    IACForm2FieldContract.View<String, Form2SubmissionTagListFieldValue> {

    private lateinit var layout: Form2TagsLayout
    var shouldShowError = false

    val tags: List<String>
        get() = layout.tags

    override fun createContent() {
        layout = Form2TagsLayout(context)
        setContentView(layout)
    }

    override fun onFieldBound() {
        // A missing presenter or missing settings count as 0, which means no limit.
        val minOptions: Int = presenter?.getListSettings()?.minOptions ?: 0
        val maxOptions: Int = presenter?.getListSettings()?.maxOptions ?: 0
        val settingsMin = if (minOptions > 0)  String.format(
            context.getString(R.string.settings_min_format),
            minOptions.toString()
        ) else ""
        val settingsMax = if (maxOptions > 0) String.format(
            context.getString(R.string.settings_max_format),
            maxOptions.toString()
        ) else ""
        // With both limits 0 the label is a single space, which setSettingsLabel treats as blank
        // and hides. With minOptions 2 and maxOptions 0 it is the min text plus a trailing space.
        layout.setSettingsLabel("$settingsMin $settingsMax")
    }

    override fun applyState(state: ACForm2FieldState) {
        presenter?.label?.let { layout.setLabel(it) }
        layout.setInstructionLabel(presenter?.getInstructions())
        // Listeners are reinstalled on each state change, replacing the previous ones.
        layout.setOnAddListener { showTimePicker() }
        layout.setOnRemoveListener { item ->
            presenter?.onTagRemoved(item)
        }
        // The force flag is true unless the field reports isDisabled true. A null field also gives
        // true, so the state is applied even when it is unchanged or currently DISABLED.
        layout.setDisplayForState(state, presenter?.field?.isDisabled != true)
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // The value argument is not read; the chips are rebuilt from the presenter's option
        // values.
        presenter?.getOptionValues()?.let { layout.setTags(it) }
    }

    override fun hideProgress() {
        presenter?.label?.let { layout.setLabel(it) }
        presenter?.commitValue()
    }

    fun addTag(tag: String) {
        // Matches exact text, so the same time cannot appear twice.
        if (layout.tags.contains(tag)) return
        layout.addTags(tag)
    }

    override fun showEmptyState() {
        val minOptions: Int = presenter?.getListSettings()?.minOptions ?: 0
        val maxOptions: Int = presenter?.getListSettings()?.maxOptions ?: 0
        // Any value that is not a tag list value counts as zero tags.
        val count = (presenter?.value as? Form2SubmissionTagListFieldValue)?.options?.size ?: 0

        // With min 3 and 1 tag this shows the min error. If both checks fail, the max error
        // replaces it, since both write the same line.
        if (minOptions > 0 && count < minOptions) {
            val error = String.format(context.getString(R.string.must_be_more_than), minOptions.toString())
            layout.showError(error)
        }
        if (maxOptions > 0 && count > maxOptions) {
            val error = String.format(context.getString(R.string.must_be_less_than), maxOptions.toString())
            layout.showError(error)
        }
    }

    override fun showMessage(errorResId: Int) {
        layout.showError(context.getString(errorResId))
    }

    override fun hideEmptyState() {
        layout.clearError()
    }

    override fun clearFields() {
        layout.clearError()
    }

    /**
     * Removes every chip and applies a null value to the presenter; the time picker's clear button
     * calls this.
     */
    override fun showProgress() {
        layout.clearTags()
        presenter?.applyValue(null)
    }

    fun showTimePicker() {
        // The picker opens at the current time. The chosen hour and minute are written back into
        // this calendar before formatting.
        val myCalendar = Calendar.getInstance()

        val timePicker = TimePickerDialog(
            context,
            { timePicker, hourOfDay, minute ->
                myCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
                myCalendar[Calendar.MINUTE] = minute
                val date = myCalendar.time
                val value = DateUtil.formatDateInZone(date, null, "HH:mm")
                presenter?.addTag(value!!)
            },
            myCalendar[Calendar.HOUR_OF_DAY],
            myCalendar[Calendar.MINUTE],
            DateFormat.is24HourFormat(context)
        )
        // The neutral button shows the clear label and empties the field instead of choosing a
        // time.
        timePicker.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            context.getString(R.string.action_clear)
        ) { dialog: DialogInterface, which: Int ->
            if (which == DialogInterface.BUTTON_NEUTRAL) showProgress()
        }
        // Focus is cleared on every dismissal, whether a time was set, cleared or cancelled.
        timePicker.setOnDismissListener {
            layout.clearFocus()
        }
        timePicker.show()
    }

}
