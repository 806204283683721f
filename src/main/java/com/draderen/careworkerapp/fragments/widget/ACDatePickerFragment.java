/*
 * Dialog fragment wrapping the platform date picker. The dialog opens on the stored calendar's
 * date, limited by optional min and max dates. A picked date is written back into that calendar
 * and then passed to an optional listener. Call the setters before the dialog is created, because
 * the bounds and the initial date are read only in onCreateDialog.
 */
package com.draderen.careworkerapp.fragments.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class ACDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * A null value leaves that end of the range unbounded.
     */
    private Date minDate = null;
    private Date maxDate = null;
    private Calendar calendar = Calendar.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the stored calendar date as the initial date in the picker
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // through without adjustment.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

        if (minDate != null)
            dialog.getDatePicker().setMinDate(minDate.getTime());

        if (maxDate != null)
            dialog.getDatePicker().setMaxDate(maxDate.getTime());

        return dialog;
    }

    // Properties

    public void setCalendar(Calendar calendar) {
        // The caller's own calendar is stored, and onDateSet changes it, so the caller sees the
        // picked date in that same object.
        this.calendar = calendar;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    // Events

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    // Callbacks

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // Only the date fields change and the time of day is kept; a calendar at 14:30 on 3 March,
        // set to 10 May, becomes 14:30 on 10 May.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, dayOfMonth);

        if (dateSetListener != null)
            dateSetListener.onDateSet(view, year, month, dayOfMonth);
    }
}
