/*
 * Shows a weekly hours total and a view-more button whose click handling comes from the caller.
 * initViews binds both views. setHours and setOnViewMoreClickListener write straight to those
 * views, so both need initViews to have run.
 */
package com.draderen.careworkerapp.views.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

public class ACEmployeeTimeSummaryView extends ACLayout {

    private TextView viewMoreButton, hoursThisWeekTextView;

    public ACEmployeeTimeSummaryView(Context context) {
        super(context);
    }

    public ACEmployeeTimeSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACEmployeeTimeSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_employee_time_summary;
    }

    @Override
    protected void initViews() {
        viewMoreButton = findViewById(R.id.time_summary_view_more_button);
        hoursThisWeekTextView = findViewById(R.id.time_summary_hours_this_week);
    }

    public void setHours(String hours) {
        // hours is inserted as text into the format_total_hrs pattern, so the caller decides how
        // the number is written.
        hoursThisWeekTextView.setText(String.format(getString(R.string.format_total_hrs), hours));
    }

    public void setOnViewMoreClickListener(View.OnClickListener onViewMoreClickListener) {
        // This replaces any earlier handler on the button.
        viewMoreButton.setOnClickListener(onViewMoreClickListener);
    }

}
