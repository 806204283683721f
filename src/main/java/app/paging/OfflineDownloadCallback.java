/*
 * Receives offline download events: start, progress in steps and percent, completion, failure.
 */
package app.paging;

/**
 * Offline download lifecycle callback.
 */
public interface OfflineDownloadCallback {
    void onStart();
    void onProgress(int stepCompleted, int stepTotalCount, int percent);
    void onComplete();
    void onError(Throwable throwable);
}
