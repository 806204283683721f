/*
 * Sends a batch of visit statuses one at a time through VisitDataAdapter. Each send starts only
 * after the previous one completes or fails, and all failures are reported together at the end.
 * start sets up the queue and error map that processNext consumes, so start must run before any
 * processing.
 */
package app.forms;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitStatus;
import com.draderen.core.exceptions.ACOfflineNotSupportedException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import app.callback.BatchCallback;
import callback.CompletionCallback;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.scheduler.adapter.VisitDataAdapter;

public class VisitStatusBatchUpdater {

    /**
     * Failures keyed by status in insertion order. A status that succeeds has no entry, so an
     * empty map means every send succeeded.
     */
    private Map<ACVisitStatus, Throwable> errorsByStatus;
    private Queue<ACVisitStatus> pendingStatuses;
    private Context context;
    private VisitDataAdapter adapter;

    public VisitStatusBatchUpdater(RequestContext context) {
        this.context = context.getContext();
        this.adapter = new VisitDataAdapter(context, HttpRequestAdapter.describeObject(this));
    }

    // sends the queued statuses one after another, collecting failures per status
    private void processNext(final BatchCallback<ACVisitStatus> callback) {
        if (pendingStatuses.isEmpty()) {
            callback.onComplete(errorsByStatus);
            return;
        }

        final ACVisitStatus status = pendingStatuses.poll();
        try {
            adapter.updateVisitStatus(status, new CompletionCallback() {
                @Override
                public void onComplete() {
                    processNext(callback);
                }

                @Override
                public void error(Throwable error) {
                    // The failure is recorded and the batch moves on instead of stopping.
                    errorsByStatus.put(status, error);
                    processNext(callback);
                }
            });
        } catch (ACOfflineNotSupportedException e) {
            // An offline exception thrown at call time is recorded the same way as an error
            // reported through the callback.
            errorsByStatus.put(status, e);
            processNext(callback);
        }
    }

    public void start(Collection<ACVisitStatus> statuses, final BatchCallback<ACVisitStatus> callback) {
        // Calling start again replaces the queue and the map. An empty collection completes at
        // once with an empty map.
        pendingStatuses = new LinkedList<>(statuses);
        errorsByStatus = new LinkedHashMap<>();
        processNext(callback);
    }
}
