/*
 * Drives loading of an employee time summary for a view through a query builder. setPeriod passes
 * a period key to the builder, and loadSummary sets the start date to the current time and loads.
 * The result or error is forwarded to the view. After detachView clears the view, callbacks return
 * without doing anything.
 */
package com.draderen.careworkerapp.controllers.activities.employee;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;

import app.data.model.ValueHolder;
import app.scheduler.adapter.EmployeeTimeSummaryQueryBuilder;

import java.util.Date;

import callback.ResultCallback;

public class ACEmployeeTimeSummaryPresenter implements IACBasePresenter {

    private EmployeeTimeSummaryQueryBuilder service;
    private IACEmployeeTimeSummaryView view;

    public ACEmployeeTimeSummaryPresenter(IACEmployeeTimeSummaryView view, EmployeeTimeSummaryQueryBuilder service) {
        this.view = view;
        this.service = service;
    }

    private void pushSummary(ACEmployeeTimeSummary timeSummary) {
        view.showSummary(timeSummary);
    }

    public void loadSummary() {
        // The start date is reset to the current moment on every load, so a reload measures the
        // period from the time of the request.
        service.byStartDate(new Date());

        service.loadById(null, new ResultCallback<ACEmployeeTimeSummary>() {
            @Override
            public void onResult(ValueHolder<ACEmployeeTimeSummary> result) {
                // A callback that arrives after detachView is dropped, so a destroyed activity is
                // never updated.
                if (null == view) return;
                pushSummary(result.getValue());
            }

            @Override
            public void error(Throwable error) {
                if (null == view) return;
                view.showError(error);
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void setPeriod(String period) {
        // The period key, such as "one_week", is passed to the builder's byEmployee as it stands.
        service.byEmployee(period);
    }
}
