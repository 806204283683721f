package callbacks;

import callback.ErrorCallback;

/**
 * Receives a plain value, or the error.
 */
public interface ValueCallback<T> extends ErrorCallback {
    void success(T value);
}
