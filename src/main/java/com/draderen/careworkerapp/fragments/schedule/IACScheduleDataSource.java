/*
 * Contract to which the schedule pager forwards every page's data request unchanged; it is found
 * on the pager's parent fragment or activity.
 */
package com.draderen.careworkerapp.fragments.schedule;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;

import java.util.Date;

import callback.ResultCallback;
import callback.ListCallback;

/**
 * Loads schedule data for one page and date through callbacks. getSchedulingPermissions returns directly.
 */
public interface IACScheduleDataSource {
    /**
     * startDate receives the requesting page's date, and results arrive through the callback, not
     * as a return value.
     */
    void loadVisits(ACScheduleFragment scheduleFragment, Date startDate, ListCallback<ACVisit> callback);

    void loadEmployeeTimeSummaries(ACScheduleFragment scheduleFragment, Date startDate, ResultCallback<ACEmployeeTimeSummary> callback);

    void loadOfferVisits(ACScheduleFragment scheduleFragment, Date startDate, ListCallback<ACScheduleOfferVisit> callback);

    void loadTimeOffs(ACScheduleFragment scheduleFragment, Date startDate, ListCallback<ACTimeOff> callback);

    ACSchedulingPermissions getSchedulingPermissions();
}
