package httprequest;

import app.data.model.PagedList;
import app.data2.ResultLiveData;

import com.draderen.httpclient.exception.HttpPersistException;

import net.rentarex.ResponseParser;
import net.rentarex.ResultTransformer;

import callback.ListCallback;

import java.util.Arrays;
import java.util.List;

/**
 *    ResponseParser subclass specialized for arrays. Delivers the
 *    result as a list of the element type.
 *
 * @param <T> element type
 */
public class ArrayRequest<T> extends ResponseParser<T[]> {
    private ResultTransformer<T> converter;
    protected ListCallback<T> listener;
    private ResultLiveData<PagedList<T>> listCallback;

    /**
     * @param type
     *            array class of the data type, needed because of erasure
     * @param listener
     *            ListCallback&lt;T&gt; returns List of datatype
     */
    public ArrayRequest(Class<T[]> type,
                        ListCallback<T> listener) {
        // Delegates with a null converter, so applyTransform passes the array through unchanged.
        this(type, null, listener);
    }

    /**
     * LiveData-only construction. The listener and converter stay null, so results reach only
     * listCallback, untransformed.
     */
    public ArrayRequest(Class<T[]> type, ResultLiveData<PagedList<T>> callback) {
        super(type, callback);
        listCallback = callback;
    }

    /**
     * @param type
     *            array class of the data type, needed because of erasure
     * @param converter
     *            ResultTransformer&lt;T&gt; applied to the deserialized array
     * @param listener
     *            ListCallback&lt;T&gt; returns List of datatype
     */
    public ArrayRequest(Class<T[]> type,
                        ResultTransformer<T> converter, ListCallback<T> listener) {
        super(type, null, listener);
        this.converter = converter;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deliverResult(T[] result) {
        // A null result is delivered as a PagedList wrapping null, not an empty list.
        List<T> list = null;

        if (result != null) {
            // Arrays.asList gives a fixed-size view backed by the array. Adding or removing throws
            // UnsupportedOperationException, and element writes change the array.
            list = Arrays.asList(result);
        }

        // Both sinks may be set, and each receives its own PagedList instance.
        if (listener != null)
            listener.onSuccess(new PagedList<>(list));
        if (listCallback != null)
            listCallback.postData(new PagedList<>(list));
    }

    @Override
    protected T[] applyTransform(T[] deserResult)
            throws HttpPersistException {
        // Any exception from the converter, including runtime ones, is rewrapped as
        // HttpPersistException.
        try {
            if (converter != null) {

                deserResult = converter.transformAll(deserResult);
            }
        } catch (Exception e) {
            throw new HttpPersistException(e);
        }

        return deserResult;
    }
}
