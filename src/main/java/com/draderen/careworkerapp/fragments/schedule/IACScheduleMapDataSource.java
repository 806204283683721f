/*
 * Returns visits and offer visits as plain lists, without callbacks, plus a flag for offers.
 */
package com.draderen.careworkerapp.fragments.schedule;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

import java.util.List;

public interface IACScheduleMapDataSource {
    boolean hasOffers();

    List<ACVisit> getVisits();

    List<ACScheduleOfferVisit> getOfferVisits();

}
