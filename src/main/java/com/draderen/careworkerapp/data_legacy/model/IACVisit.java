/*
 * Gives read access to a record's start and end dates.
 */
package com.draderen.careworkerapp.data_legacy.model;

import java.util.Date;

public interface IACVisit {

    Date getStartDate();
    Date getEndDate();
}
