package callback;

/**
 * Receives the failure of an asynchronous call. The result callbacks extend it, so a request
 * parser can report errors to any of them.
 */
public interface ErrorCallback {
    void error(Throwable error);
}
