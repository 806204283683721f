/*
 * Shows a labelled duration, with one text view for a caption and one for an hours value.
 * Construction inflates the time layout into this view and binds both views. The value can be set
 * as ready text, or as a Double that DurationFormatter turns into text before it takes the same
 * path.
 */
package com.draderen.careworkerapp.views.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import durations.DurationFormatter;

public class ACScheduleTimeLayout extends LinearLayout {

    private TextView hoursTextView, labelTextView;

    public ACScheduleTimeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ACScheduleTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public ACScheduleTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This call attaches the inflated views to this layout, so bindViews must come after it or
        // its lookups would find nothing.
        inflater.inflate(R.layout.layout_schedule_time, this, true);
        bindViews();
    }

    private void bindViews() {
        hoursTextView = findViewById(R.id.schedule_hours_today_text_view);
        labelTextView = findViewById(R.id.label_text_view);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
    }

    public void setText(String text) {
        labelTextView.setText(text);
    }

    public void setTime(String time) {
        hoursTextView.setText(time);
    }

    /**
     * The Double is unboxed before formatting, so a null time throws instead of clearing the text.
     */
    public void setTime(Double time) {
        DurationFormatter.Companion f = DurationFormatter.Companion;

        setTime(f.format(time.doubleValue()));
    }

}
