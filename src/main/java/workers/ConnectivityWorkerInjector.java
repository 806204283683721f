/*
 * Writes the injected ConnectivityReceiver into the worker's broadcastReceiver field; the class
 * holds only this static helper and cannot be instantiated from outside.
 */
package workers;

import app.session4.ConnectivityReceiver;
import com.draderen.careworkerapp.helpers.data.session.workers.ConnectivityWorker;

/**
 * Sets the ConnectivityWorker member that WorkerInjector fills.
 */
public final class ConnectivityWorkerInjector {
    private ConnectivityWorkerInjector() {
    }

    public static void injectConnectivityReceiver(ConnectivityWorker instance, ConnectivityReceiver receiver) {
        instance.broadcastReceiver = receiver;
    }
}
