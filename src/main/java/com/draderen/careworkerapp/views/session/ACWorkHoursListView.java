/*
 * Displays one row of work hours: the start date with its weekday, and the number of hours.
 * setData keeps the ACWorkHours and writes both text views. getData returns the last value given
 * to setData, or null before any call.
 */
package com.draderen.careworkerapp.views.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkHours;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import app.datetime.LocalizedDateFormatter;

import java.text.DecimalFormat;

public class ACWorkHoursListView extends ACLayout {

    protected ACWorkHours workHours;

    protected TextView dateTextView, hoursTextView;

    public ACWorkHoursListView(Context context) {
        super(context);
    }

    public ACWorkHoursListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACWorkHoursListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ACWorkHours getData() {
        return workHours;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_work_hours_list;
    }

    @Override
    protected void initViews() {
        dateTextView = (TextView)findViewById(R.id.work_hours_date_text_view);
        hoursTextView = (TextView)findViewById(R.id.work_hours_hours_text_view);
    }

    public void setData(ACWorkHours workHours) {
        this.workHours = workHours;
        // A DecimalFormat built with no pattern follows the default locale's number style, keeping
        // at most three fraction digits. With the separator turned off for whole numbers, 7.5
        // shows "7.5" and 8.0 shows "8" in an English locale.
        DecimalFormat format = new DecimalFormat();
        format.setDecimalSeparatorAlwaysShown(false);

        dateTextView.setText(LocalizedDateFormatter.formatDateWithDay(workHours.getStartDate()));
        hoursTextView.setText(format.format(workHours.getHours()));
    }

}
