/*
 * Shows the signed-in employee's total hours for the current week, with a "view more" link to the
 * full time summary screen. onCreateData builds a TimeSummaryAdapter for the session's user and
 * context and wraps it in a presenter that uses this activity as its view. onStartSession sets the
 * period, starts the load and records a page view; the presenter then calls showSummary, which
 * formats the total hours. onDestroy detaches the view so later callbacks are dropped.
 */
package com.draderen.careworkerapp.controllers.activities.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.forms.TimeSummaryAdapter;
import app.services.ApplicationServices;
import app.text.util.NumberFormats;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;
import com.draderen.careworkerapp.views.session.ACEmployeeTimeSummaryView;

public class ACEmployeeProfileActivity extends ACSessionActivity implements IACEmployeeTimeSummaryView {

    private ACEmployeeTimeSummaryView timeSummaryView;
    private ACEmployeeTimeSummaryPresenter presenter;

    private void openTimeSummary() {
        Intent intent = new Intent(this, ACEmployeeTimeSummaryActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStartSession() throws Exception {
        super.onStartSession();
        // The period must be set before loadSummary, because the presenter passes it to the query
        // builder that the load uses.
        presenter.setPeriod("one_week");
        presenter.loadSummary();

        analyticsSink.trackEvent(PageViewEvent.MY_PROFILE.getEvent(), null);

    }

    @Override
    public void showSummary(ACEmployeeTimeSummary timeSummary) {
        timeSummaryView.setHours(NumberFormats.getHoursFormat().format(timeSummary.getTotalHours()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_profile;
    }

    @Override
    protected void onCreateData(Bundle data) throws Exception {
        super.onCreateData(data);
        // The adapter is scoped to the session's user id and context, and is handed to the
        // presenter as its query builder.
        TimeSummaryAdapter service = new TimeSummaryAdapter(ApplicationServices.getServices(), sessionPresenter.getUserId(), getSessionContext());
        this.presenter = new ACEmployeeTimeSummaryPresenter(this, service);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stays null if onCreateData never assigned it. Detaching makes pending load
        // callbacks return without touching this destroyed activity.
        if (null != presenter) presenter.detachView();
    }

    @Override
    protected void bindViews(int viewId) throws Exception {
        super.bindViews(viewId);

        timeSummaryView = findViewById(R.id.employee_time_summary_view);
        timeSummaryView.setOnViewMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeSummary();
            }
        });
    }
}
