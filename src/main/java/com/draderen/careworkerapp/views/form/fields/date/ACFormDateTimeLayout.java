/*
 * Implements a date-and-time form field with two steps: focusing the input opens a date picker,
 * and choosing a date opens a time picker. The form is notified only when the time is set. One
 * Calendar is shared by this field and both pickers, so each picker starts from the latest
 * selection. selectedDate holds the value, which is read and written as an ISO string through
 * DateUtil; the text input only displays it in the localized format.
 */
package com.draderen.careworkerapp.views.form.fields.date;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.draderen.careworkerapp.fragments.widget.ACDatePickerFragment;
import com.draderen.careworkerapp.fragments.widget.ACTimePickerFragment;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;
import com.draderen.core.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import app.datetime.LocalizedDateFormatter;

public class ACFormDateTimeLayout extends ACFormFieldLayout implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Authoritative value; null means no date has been chosen or parsed.
     */
    protected Date selectedDate;

    protected Calendar calendar;
    protected EditText dateTimeInput;
    protected ACDatePickerFragment datePicker;
    protected ACTimePickerFragment timePicker;

    public String getValue() {
        return DateUtil.formatIsoDate(selectedDate);
    }

    public void setValue(String value) {
        // Loading a value updates the input and calendar without notifying the form.
        setDateTime(DateUtil.parseIsoDate(value), false);
    }

    public ACFormDateTimeLayout(Context context) {
        super(context);
    }

    static void onInputFocused(ACFormDateTimeLayout dateTimeLayout) {
        dateTimeLayout.toggleDatePicker();
    }

    /**
     * Showing either picker needs the host interface's fragment manager; without one, nothing is
     * shown.
     */
    private void toggleDatePicker() {
        if (datePicker.isVisible()) {
            datePicker.dismiss();
        } else if (getInterface() != null) {
            datePicker.show(getInterface().getSupportFragmentManager(), "ACFormDateTimeLayout.time_picker");
        }
    }

    private void toggleTimePicker() {
        if (timePicker.isVisible()) {
            timePicker.dismiss();
        } else if (getInterface() != null) {
            timePicker.show(getInterface().getSupportFragmentManager(), "ACFormDateTimeLayout.date_picker");
        }
    }

    protected String formatDateTime(Date date) {
        return LocalizedDateFormatter.formatDateTime(date);
    }

    /**
     * A null date clears the display but leaves the calendar unchanged, so the pickers keep their
     * previous position.
     */
    protected void setDateTime(Date date, boolean notify) {
        selectedDate = date;
        dateTimeInput.setText(formatDateTime(date));

        if (date != null) {
            calendar.setTime(date);
        }

        if (notify) {
            notifyValueChanged();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The date step keeps the calendar's existing hour and minute and stores the date without
        // notifying. The time picker then opens to complete the choice.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        setDateTime(calendar.getTime(), false);

        toggleTimePicker();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed, so picking 14:05 gives 14:05:00 in the stored date.
        calendar.set(Calendar.SECOND, 0);

        setDateTime(calendar.getTime(), true);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The calendar must exist before both pickers are given it, because they share this
        // instance.
        calendar = Calendar.getInstance();

        datePicker = new ACDatePickerFragment();
        datePicker.setOnDateSetListener(this);
        datePicker.setCalendar(calendar);

        timePicker = new ACTimePickerFragment();
        timePicker.setOnTimeSetListener(this);
        timePicker.setCalendar(calendar);

        dateTimeInput = FormFieldInflater.inflateDateText(getContext());
        dateTimeInput.setLayoutParams(FULL_WIDTH_PARAMS);
        dateTimeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dateTimeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onInputFocused(ACFormDateTimeLayout.this);
                    // Focus is dropped at once so a later tap gains focus again and restarts the
                    // picker sequence.
                    clearFocus();
                }
            }
        });
        addToFieldContainer(dateTimeInput);
    }
}
