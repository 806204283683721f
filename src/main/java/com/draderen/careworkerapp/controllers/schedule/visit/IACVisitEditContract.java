package com.draderen.careworkerapp.controllers.schedule.visit;

import android.content.Context;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;

import app.scheduler.adapter.VisitQuery;
import broadcast.BroadcastSender;

/**
 * Saving one visit: the presenter sends it, the view shows the outcome or a conflict, the router
 * reopens the visit for an override, and the injector supplies what the presenter needs.
 */
public interface IACVisitEditContract {
    interface Presenter {
        /**
         * With fetchOnSave the saved visit is loaded again by id before it is shown.
         */
        void updateVisit(ACVisit visit, boolean fetchOnSave);

        void detachView();
    }

    interface View extends IACBaseView {
        void showVisitConflict(String title, String message, String positiveText, String negativeText, ACHttpVisitConflictException exception);

        void showVisit(ACVisit visit);
    }

    interface Router {
        void openVisit(ACVisit visit);
    }

    interface Injector {
        Context getAppContext();

        VisitQuery getVisitRepository();

        BroadcastSender getDataStore();
    }
}
