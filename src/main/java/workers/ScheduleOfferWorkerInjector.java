/*
 * Static helpers store the injected schedule offer query and user settings in the worker's adapter
 * and settings fields; each call overwrites whatever the field held.
 */
package workers;

import app.scheduler.adapter.ScheduleOfferQuery;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.helpers.data.session.workers.ScheduleOfferWorker;

/**
 * Sets the ScheduleOfferWorker members that WorkerInjector fills.
 */
public final class ScheduleOfferWorkerInjector {
    private ScheduleOfferWorkerInjector() {
    }

    public static void injectScheduleOfferQuery(ScheduleOfferWorker instance, ScheduleOfferQuery query) {
        instance.adapter = query;
    }

    public static void injectUserSettings(ScheduleOfferWorker instance, ACUserSettings settings) {
        instance.settings = settings;
    }
}
