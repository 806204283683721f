/*
 * Shows when the app was last online, as one title line. initViews binds the title view.
 * setLastOnlineDate picks a dash for null, a time alone for today, or date and time for older
 * dates, then inserts that text into a format string resource.
 */
package com.draderen.careworkerapp.views.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.core.util.DateUtil;

import app.datetime.LocalizedDateFormatter;

import java.util.Date;

public class ACOfflineSummaryLayout extends ACLayout {

    private TextView titleTextView;

    public ACOfflineSummaryLayout(Context context) {
        super(context);
    }

    public ACOfflineSummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACOfflineSummaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_offline_summary;
    }

    @Override
    protected void initViews() {
        titleTextView = findViewById(R.id.title_text_view);
    }

    public void setLastOnlineDate(Date date) {
        String timeString = "-";
        // For a date from today only the time is shown; an earlier or later day gets both date and
        // time.
        if (date != null) {
            timeString = DateUtil.isToday(date) ? LocalizedDateFormatter.formatTime(date) :
                    LocalizedDateFormatter.formatDateTime(date);
        }

        // The offline_summary_title_date_format resource holds the pattern, and timeString is its
        // single argument.
        String title = String.format(getContext().getString(R.string.offline_summary_title_date_format), timeString);
        titleTextView.setText(title);
    }

}
