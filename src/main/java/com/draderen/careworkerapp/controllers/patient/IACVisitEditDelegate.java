/*
 * Callback interface with one method per change to an ACVisit (updated, rescheduled, deleted,
 * completed, cancelled, started, saved), each receiving the affected visit.
 */
package com.draderen.careworkerapp.controllers.patient;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;

public interface IACVisitEditDelegate {
    void onVisitUpdated(ACVisit visit);

    void onVisitRescheduled(ACVisit visit);

    void onVisitDeleted(ACVisit visit);

    void onVisitCompleted(ACVisit visit);

    void onVisitCancelled(ACVisit visit);

    void onVisitStarted(ACVisit visit);

    void onVisitSaved(ACVisit visit);
}
