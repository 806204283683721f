/*
 * Shows a count of work sessions with a view-all button. initViews binds both views. setCount
 * fills the count through a format resource, and setOnViewAllClickListener attaches the caller's
 * handler directly to the button, so both need the views to be bound first.
 */
package com.draderen.careworkerapp.views.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

public class ACWorkSessionSummaryView extends ACLayout {

    private Button viewAllButton;

    private TextView countTextView;

    public ACWorkSessionSummaryView(Context context) {
        super(context);
    }

    public ACWorkSessionSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACWorkSessionSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_work_session_summary;
    }

    @Override
    protected void initViews() {
        countTextView = findViewById(R.id.work_session_count_text_view);
        viewAllButton = findViewById(R.id.work_session_view_all_button);

    }

    public void setCount(int count) {
        // count is the single argument of the work_session_count pattern.
        countTextView.setText(String.format(getString(R.string.work_session_count), count));
    }

    public void setOnViewAllClickListener(View.OnClickListener clickListener) {
        viewAllButton.setOnClickListener(clickListener);
    }

}
