/*
 * Shows the counts of pending and failed uploads, with a button to view all of them. initViews
 * binds the three views. setCounts writes both counts through their own format resources, and the
 * button's click handling is left to the caller through setOnViewAllClickListener.
 */
package com.draderen.careworkerapp.views.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

public class ACUploadSummaryView extends ACLayout {

    private Button viewAllButton;

    private TextView pendingCountTextView;

    private TextView failedCountTextView;

    public ACUploadSummaryView(Context context) {
        super(context);
    }

    public ACUploadSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACUploadSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_upload_summary;
    }

    @Override
    protected void initViews() {
        pendingCountTextView = findViewById(R.id.upload_pending_count_text_view);
        failedCountTextView = findViewById(R.id.upload_failed_count_text_view);
        viewAllButton = findViewById(R.id.upload_view_all_button);

    }

    public void setCounts(int pendingCount, int failedCount) {
        // Each count goes through its own pattern, format_pending or format_failed, and zero is
        // still written; setCounts(0, 3), for example, fills both lines.
        pendingCountTextView.setText(String.format(getString(R.string.format_pending), pendingCount));
        failedCountTextView.setText(String.format(getString(R.string.format_failed), failedCount));
    }

    public void setOnViewAllClickListener(View.OnClickListener clickListener) {
        // This replaces any earlier handler on the button.
        viewAllButton.setOnClickListener(clickListener);
    }

}
