/*
 * Shows a single calendar day as two text views: a day-of-month number and a short weekday name.
 * Each constructor inflates the day layout into this LinearLayout and then binds both views. The
 * constructors that take attributes first call readAttributes, which does nothing here but can be
 * overridden. After construction, setDate fills both views from one Date.
 */
package com.draderen.careworkerapp.views.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ACScheduleDayLayout extends LinearLayout {

    private TextView dayNumberView, dayNameView;

    public ACScheduleDayLayout(Context context) {
        super(context);
        initView(context);
    }

    public ACScheduleDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes runs before initView, so an override cannot touch the text views, which
        // are still null at this point.
        readAttributes(context, attrs);
        initView(context);
    }

    public ACScheduleDayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view, so
        // bindViews can find them with this view's own findViewById.
        inflater.inflate(R.layout.layout_schedule_day, this, true);
        bindViews();
    }

    private void bindViews() {
        dayNameView = findViewById(R.id.day_name_text_view);
        dayNumberView = findViewById(R.id.day_number_text_view);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
    }

    public void setDate(Date date) {
        // The number and the weekday are both computed in the device's default time zone, so they
        // always agree; a Tuesday 5 March gives "5" and, in an English locale, "Tue". date must be
        // non-null, because Calendar.setTime reads from it.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int day = cal.get(Calendar.DAY_OF_MONTH);

        dayNumberView.setText(String.valueOf(day));

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", ACApplication.getAppLocale());
        String dayName = dateFormat.format(date);
        dayNameView.setText(dayName);
    }

}
