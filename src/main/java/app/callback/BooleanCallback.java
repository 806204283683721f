package app.callback;

// Callback Type: Boolean
public interface BooleanCallback {

    /**
     * Receives a primitive boolean, so a result is never null.
     */
    void onResult(boolean result);
}
