/*
 * Shows a Date value as separate date and time texts, with a placeholder view in place of the date
 * when no value is set. Setting a value stores it through the parent class, formats both texts and
 * switches the placeholder on or off. Whether the time text shows also depends on the timeAllowed
 * flag.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import java.util.Date;

import app.datetime.LocalizedDateFormatter;

public class ACVisitDateLayout extends ACVisitFieldItemLayout<Date> {

    private TextView dateTextView;
    private TextView timeTextView;
    private TextView placeholderTextView;
    /**
     * When false, setTimeVisibility keeps the time text hidden whatever it is asked. Changing the
     * flag does not refresh visibility itself, so set it before the next setValue or
     * setTimeVisibility call.
     */
    private boolean timeAllowed = true;

    public ACVisitDateLayout(Context context) {
        super(context);
    }

    public ACVisitDateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitDateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getDateTextView() {
        return dateTextView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_visit_field_date;
    }

    public TextView getTimeTextView() {
        return timeTextView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        dateTextView = findViewById(R.id.date_text_view);
        timeTextView = findViewById(R.id.time_text_view);
        placeholderTextView = findViewById(R.id.placeholder_text_view);
        // Runs after the views are found, so the field starts with "-" in both texts and the
        // placeholder shown until a real value is set.
        setValue(null);
    }

    public void setTimeAllowed(boolean allowed) {
        timeAllowed = allowed;
    }

    public void setDateClickListener(OnClickListener listener) {
        dateTextView.setOnClickListener(listener);
        // The placeholder gets the same listener, so the empty field answers taps the same way a
        // set date does.
        placeholderTextView.setOnClickListener(listener);
    }

    @Override
    public void setDisplayValue(String displayValue) {
        //Overriding display value
    }

    @Override
    public void setValue(Date value) {
        super.setValue(value);
        // A null date shows "-" in both texts, though the placeholder then hides the date text
        // anyway.
        dateTextView.setText(value == null ? "-" : LocalizedDateFormatter.formatDate(value));
        timeTextView.setText(value == null ? "-" : LocalizedDateFormatter.formatTime(value));
        setPlaceholderVisibility(value == null);
    }

    public void setPlaceholderVisibility(boolean visible) {
        if (visible) {
            dateTextView.setVisibility(View.GONE);
            placeholderTextView.setVisibility(View.VISIBLE);
        } else {
            dateTextView.setVisibility(View.VISIBLE);
            placeholderTextView.setVisibility(View.GONE);
        }
        // The time text follows the date text: it is hidden whenever the placeholder shows, and
        // otherwise shown only if timeAllowed is true.
        setTimeVisibility(!visible);
    }

    public void setTimeClickListener(OnClickListener listener) {
        timeTextView.setOnClickListener(listener);
    }

    public void setTimeVisibility(boolean visible) {
        timeTextView.setVisibility(timeAllowed && visible ? View.VISIBLE : View.GONE);
    }
}
