/*
 * Writes the injected SessionManagementChecker into the worker's field of the same name; the class
 * holds only this static helper.
 */
package workers;

import app.session6.SessionManagementChecker;
import com.draderen.careworkerapp.helpers.data.session.workers.UpdateCookieWorker;

/**
 * Sets the UpdateCookieWorker member that WorkerInjector fills.
 */
public final class UpdateCookieWorkerInjector {
    private UpdateCookieWorkerInjector() {
    }

    public static void injectSessionManagementChecker(UpdateCookieWorker instance,
                                                      SessionManagementChecker checker) {
        instance.sessionManagementChecker = checker;
    }
}
