/*
 * View contract for ACEmployeeTimeSummaryPresenter: it adds to the base view a callback that
 * receives a loaded time summary to display.
 */
package com.draderen.careworkerapp.controllers.activities.employee;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;

public interface IACEmployeeTimeSummaryView extends IACBaseView {

    void showSummary(ACEmployeeTimeSummary timeSummary);
}
