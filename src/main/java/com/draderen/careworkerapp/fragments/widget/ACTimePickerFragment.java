/*
 * Dialog fragment wrapping the platform time picker. It opens on the stored calendar's hour and
 * minute and follows the device's 12- or 24-hour setting. A picked time is written into that
 * calendar and then passed to an optional listener. The dialog's cancel and dismiss events, and an
 * added cancel button, all route back to this fragment. Set the calendar and listener before the
 * dialog is created.
 */
package com.draderen.careworkerapp.fragments.widget;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class ACTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
    private DialogInterface.OnCancelListener cancelListener;
    private TimePickerDialog.OnTimeSetListener timeSetListener;
    private Calendar calendar = Calendar.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the stored calendar time as the initial values for the picker
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        // DialogFragment implements both listener interfaces, so the fragment's own dismiss and
        // cancel handling run for this dialog.
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);

        // Add a cancel button that forwards to onCancel
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        onCancel(dialog);
                    }
                });

        // Clears any title so the picker is shown without a title area.
        dialog.setTitle(null);

        return dialog;
    }

    // Properties

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    // Events

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        this.timeSetListener = listener;
    }

    // Callbacks

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (cancelListener != null)
            cancelListener.onCancel(dialog);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Only the hour and minute change; picking 9:05 on a calendar at 14:30:20 leaves 09:05:20
        // with the same date.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        if (timeSetListener != null)
            timeSetListener.onTimeSet(view, hour, minute);
    }
}
