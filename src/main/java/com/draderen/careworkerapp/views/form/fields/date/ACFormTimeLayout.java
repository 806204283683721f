/*
 * Implements a time-of-day form field whose text input opens a time picker dialog instead of
 * accepting typed input. The chosen time is formatted with the localized formatter, written into
 * the input, and the form is notified. The value is the input text, or null when it is empty. The
 * picker is created in initViews and can only be shown when a host interface supplies a fragment
 * manager.
 */
package com.draderen.careworkerapp.views.form.fields.date;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TimePicker;

import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.fragments.widget.ACTimePickerFragment;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;

import java.util.Calendar;
import java.util.Date;

import app.datetime.LocalizedDateFormatter;

public class ACFormTimeLayout extends ACFormFieldLayout implements TimePickerDialog.OnTimeSetListener {
    protected EditText timeInput;
    protected ACTimePickerFragment timePicker;

    public String getValue() {
        String value = timeInput.getText().toString();
        // An empty input reports null rather than "".
        return value.isEmpty() ? null : value;
    }

    public void setValue(String value) {
        timeInput.setText(value);
    }

    public ACFormTimeLayout(Context context) {
        super(context);
    }

    static void onInputFocused(ACFormTimeLayout timeLayout) {
        timeLayout.toggleTimePicker();
    }

    /**
     * Each call toggles the picker; without a host interface it can be dismissed but not shown.
     */
    private void toggleTimePicker() {
        if (timePicker.isVisible()) {
            timePicker.dismiss();
        } else if (getInterface() != null) {
            timePicker.show(getInterface().getSupportFragmentManager(), "ACFormTimeLayout.time_picker");
        }
    }

    protected String formatTime(Date date) {
        return LocalizedDateFormatter.formatTime(date);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The calendar starts at the current moment, and only the hour and minute are replaced, so
        // picking 9:30 yields today's date at 9:30 before formatting.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        setValue(formatTime(calendar.getTime()));
        notifyValueChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();

        timePicker = new ACTimePickerFragment();
        timePicker.setOnTimeSetListener(this);
        // The picker opens at the time the field was built, not at the field's current value.
        timePicker.setCalendar(Calendar.getInstance());

        timeInput = FormFieldInflater.inflateDateText(getContext());
        timeInput.setLayoutParams(FULL_WIDTH_PARAMS);
        timeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        timeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onInputFocused(ACFormTimeLayout.this);
                    // Focus is dropped at once so the next tap gains focus again and reopens the
                    // picker.
                    clearFocus();
                }
            }
        });
        addToFieldContainer(timeInput);
    }

    @Override
    public void setField(ACFormField field) {
        super.setField(field);
    }
}
