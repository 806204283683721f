/*
 * Gives the pager its date range and the date to show first.
 */
package com.draderen.careworkerapp.fragments.schedule;

import java.util.Date;

public interface IACSchedulePageDataSource {
    Date getStartDate();

    Date getVisibleDate();

    Date getEndDate();
}
