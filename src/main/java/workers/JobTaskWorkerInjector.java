/*
 * Static helpers store the injected job task query and user settings in the worker's adapter and
 * settings fields.
 */
package workers;

import app.reports.JobTaskQueryImpl;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.helpers.data.session.workers.JobTaskWorker;

/**
 * Sets the JobTaskWorker members that WorkerInjector fills.
 */
public final class JobTaskWorkerInjector {
    /**
     * Private, so the class is used only through its static methods.
     */
    private JobTaskWorkerInjector() {
    }

    public static void injectJobTaskQuery(JobTaskWorker instance, JobTaskQueryImpl query) {
        instance.adapter = query;
    }

    public static void injectUserSettings(JobTaskWorker instance, ACUserSettings settings) {
        instance.settings = settings;
    }
}
