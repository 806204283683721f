/*
 * Parses a response into a single object of the given class and delivers it, wrapped in a
 * ValueHolder, to a ResultCallback, a ResultLiveData or both.
 */
package httprequest;

import app.data.model.ValueHolder;
import app.data2.ResultLiveData;

import net.rentarex.ResponseParser;
import net.rentarex.ResultTransformer;

import callback.ResultCallback;

public class GenericRequest<T> extends ResponseParser<T> {
    protected ResultCallback<T> listener;
    private ResultLiveData<ValueHolder<T>> callback;

    public GenericRequest(Class<T> clazz, ResultCallback<T> listener) {
        this(clazz, null, listener);
    }

    public GenericRequest(Class<T> clazz, ResultLiveData<ValueHolder<T>> callback) {
        super(clazz, callback);
        this.callback = callback;
    }

    public GenericRequest(Class<T> clazz,
                          ResultTransformer<T> converter, ResultCallback<T> listener) {
        super(clazz, converter, listener);
        this.listener = listener;
    }

    /**
     * The constructors set one target each, so usually only one branch runs; a null result is
     * still delivered inside a ValueHolder.
     */
    @Override
    public void deliverResult(T result) {
        if (listener != null) {
            listener.onResult(new ValueHolder<>(result));
        }

        if (callback != null) {
            callback.postData(new ValueHolder<>(result));
        }
    }
}
