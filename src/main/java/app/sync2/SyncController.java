/*
 * Drives an upload sync: start, submit or retry a PendingUploads batch, report errors, toggle busy
 * state, finish.
 */
package app.sync2;

import callbacks.SubmitCallback;

public interface SyncController {
    void startSync(SubmitCallback callback);

    void submitBatch(PendingUploads uploads, SubmitCallback callback);

    void setBusy(boolean busy);

    void onError(Throwable error);

    void retryBatch(PendingUploads uploads, SubmitCallback callback);

    void finish2();
}
