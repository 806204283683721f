/*
 * Shows when the user last authenticated, as a title line built from a string resource and a
 * formatted date, and reports taps on the summary area to an optional listener. initViews binds
 * the title and wires the tap, and setLastAuthenticatedDate fills the title. setListener may be
 * called before or after the other two, because the listener is only read when a tap happens.
 */
package com.draderen.careworkerapp.views.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.core.util.DateUtil;

import app.datetime.LocalizedDateFormatter;

import java.util.Date;

public class ACAuthSummaryLayout extends ACLayout {

    public interface OnSummaryClickListener {
        void onSummaryClicked();
    }

    private TextView titleTextView;

    private OnSummaryClickListener listener;

    public ACAuthSummaryLayout(Context context) {
        super(context);
    }

    public ACAuthSummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACAuthSummaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_auth_summary;
    }

    @Override
    protected void initViews() {
        titleTextView = findViewById(R.id.title_text_view);

        // Taps are caught on this container view, not on the title alone.
        View view = findViewById(R.id.offline_summary_layout);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListener();
            }
        });
    }

    public void setLastAuthenticatedDate(Date authenticatedDate) {

        titleTextView.setText(R.string.authentication_footer_summary_title);

        // A null date shows "-"; a date from today shows only its time, and any other date shows
        // both date and time.
        String timeString = "-";
        if (authenticatedDate != null) {
            timeString = DateUtil.isToday(authenticatedDate) ? LocalizedDateFormatter.formatTime(authenticatedDate) :
                    LocalizedDateFormatter.formatDateTime(authenticatedDate);
        }

        // The resource string is used as a format pattern, with timeString as its single argument.
        String title = String.format(getContext().getString(R.string.authentication_footer_summary_title), timeString);
        titleTextView.setText(title);
    }

    private void notifyListener() {
        // Copying the field to a local and checking it means a null listener just drops the tap,
        // so setListener(null) turns taps off.
        OnSummaryClickListener l = listener;
        if (l != null) {
            l.onSummaryClicked();
        }
    }

    public void setListener(OnSummaryClickListener listener) {
        this.listener = listener;
    }

}
