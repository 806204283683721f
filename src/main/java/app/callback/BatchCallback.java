package app.callback;

import java.util.Map;

/**
 * Told when a batch has finished, with the error of each item that failed.
 */
public interface BatchCallback<T> {
    void onComplete(Map<T, Throwable> errors);
}
