/*
 * Supplies the visit list and the single offer shown by the offer map card; getOffer may return
 * null, and the card skips it.
 */
package com.draderen.careworkerapp.fragments.schedule.offer;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;

import java.util.List;

public interface IACScheduleOfferMapDataSource
{
    List<ACVisit> getVisits();
    ACScheduleOffer getOffer();
}
