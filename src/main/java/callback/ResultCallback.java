package callback;

import app.data.model.ValueHolder;

/**
 * Receives one result wrapped in a ValueHolder, or the error.
 */
public interface ResultCallback<T> extends ErrorCallback {
    void onResult(ValueHolder<T> result);
}
