package callback;

/**
 * Receives a response as plain text, or the error.
 */
public interface CaptureTarget extends ErrorCallback {
    void onCaptured(String result);
}
