/*
 * Receives visit events from schedule pages; the pager forwards them only when a parent fragment
 * or activity implements this interface.
 */
package com.draderen.careworkerapp.fragments.schedule;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

public interface IACScheduleDelegate {
    void onVisitUpdated(ACScheduleFragment listFragment, ACVisit visit, boolean undoing);

    void onVisitSelected(ACScheduleFragment listFragment, ACVisit visit);

    void onOfferVisitSelected(ACScheduleFragment listFragment, ACScheduleOfferVisit visit);
}
