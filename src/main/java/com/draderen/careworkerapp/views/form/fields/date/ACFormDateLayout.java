/*
 * Implements a date form field whose text input opens a date picker dialog instead of accepting
 * typed input. A chosen date is formatted into the input and the form is notified. The value is
 * the raw input text, or null when it is empty. The picker fragment is created in initViews and
 * can only be shown when a host interface supplies a fragment manager.
 */
package com.draderen.careworkerapp.views.form.fields.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import com.draderen.careworkerapp.fragments.widget.ACDatePickerFragment;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;
import com.draderen.core.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class ACFormDateLayout extends ACFormFieldLayout implements DatePickerDialog.OnDateSetListener {
    protected EditText dateInput;
    protected ACDatePickerFragment datePicker;

    public String getValue() {
        String value = dateInput.getText().toString();
        // An empty input reports null rather than "".
        return value.isEmpty() ? null : value;
    }

    public void setValue(String value) {
        dateInput.setText(value);
    }

    public ACFormDateLayout(Context context) {
        super(context);
    }

    static void showDatePickerFromFocus(ACFormDateLayout dateLayout) {
        dateLayout.toggleDatePicker();
    }

    /**
     * Each call toggles the picker; without a host interface it can be dismissed but not shown.
     */
    private void toggleDatePicker() {
        if (datePicker.isVisible()) {
            datePicker.dismiss();
        } else if (getInterface() != null) {
            datePicker.show(getInterface().getSupportFragmentManager(), "ACFormDateLayout.date_picker");
        }
    }

    protected String formatDate(Date date) {
        return DateUtil.formatDate(date, "yyy-MM-dd");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The calendar starts at the current moment, and only the date is replaced. The picker's
        // month is zero-based, so March arrives as 2.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setValue(formatDate(calendar.getTime()));
        notifyValueChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();

        datePicker = new ACDatePickerFragment();
        datePicker.setOnDateSetListener(this);
        // The picker starts from the time of creation, not from the field's current value.
        datePicker.setCalendar(Calendar.getInstance());

        dateInput = FormFieldInflater.inflateDateText(getContext());
        dateInput.setLayoutParams(FULL_WIDTH_PARAMS);
        dateInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dateInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerFromFocus(ACFormDateLayout.this);
                    // Focus is dropped at once so the next tap gains focus again and reopens the
                    // picker.
                    clearFocus();
                }
            }
        });
        addToFieldContainer(dateInput);
    }
}
