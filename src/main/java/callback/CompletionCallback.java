package callback;

/**
 * Told when a call without a result has finished, or of its error.
 */
public interface CompletionCallback extends ErrorCallback {
    void onComplete();
}
