/*
 * Turns raw response bytes into a T and routes request failures to listeners. parse decodes the
 * bytes as a string and deserializes it with the configured deserializer, or with a JSON one built
 * lazily for the class in type. The result then passes through the optional transformer.
 * deliverError forwards a failure to the ErrorCallback and to the ResultLiveData, whichever are
 * set. The chosen constructor decides which targets exist, and only the three-argument constructor
 * sets a transformer.
 */
package net.rentarex;

import com.draderen.httpclient.exception.HttpPersistException;
import com.draderen.httpclient.exception.HttpRequestException;
import com.draderen.httpclient.exception.HttpSerializeException;

import app.data2.ResultLiveData;
import app.net.json.JsonDeserializer2;

import callback.ErrorCallback;

import httprequest.ResponseHandler;

public abstract class ResponseParser<T> implements ResponseHandler<T> {

    private ResultLiveData errorHandler;

    protected Class<T> type;
    private ErrorCallback errorCallback;
    protected StringDeserializer<T> deserializer;
    private ResultTransformer<T> transformer;

    public ResponseParser(Class<T> type, ResultLiveData errorHandler) {
        this.type = type;
        this.errorHandler = errorHandler;
    }

    public ResponseParser(Class<T> type, ErrorCallback callback) {
        this.type = type;
        this.errorCallback = callback;
    }

    public ResponseParser(Class<T> type, ResultTransformer<T> transformer, ErrorCallback errorCallback) {
        this.type = type;
        this.transformer = transformer;
        this.errorCallback = errorCallback;
    }

    public ErrorCallback getErrorCallback() {

        return errorCallback;
    }

    @Override
    public T parse(byte[] rawData) throws HttpSerializeException, HttpPersistException {

        //deserialize response
        T deserializedEntity = deserializeBytes(rawData);

        //apply transformation to entity
        return applyTransform(deserializedEntity);

    }

    /**
     * With neither target set the error is dropped; with both set, the callback is called before
     * the live data.
     */
    @Override
    public void deliverError(HttpRequestException httpError) {

        //send error to errorCallback
        if (errorCallback != null) {
            errorCallback.error(httpError);
        }

        //send the error to errorHandler
        if (errorHandler != null) {
            errorHandler.postError(httpError);
        }

    }

    public ResultLiveData getErrorHandler() {
        return errorHandler;
    }

    /**
     * Built on first use from type unless setDeserializer supplied one; setting null makes the
     * next call build a JSON deserializer again.
     */
    protected StringDeserializer<T> getDeserializer() {
        if (this.deserializer == null) {
            this.deserializer = new JsonDeserializer2<>(type);
        }
        return this.deserializer;
    }

    /**
     * Returns the input unchanged when no transformer is set. Any exception the transformer throws
     * is wrapped in HttpPersistException, so parse reports it as a persistence failure rather than
     * a serialize one.
     */
    protected T applyTransform(T result) throws HttpPersistException {
        T transformed = result;
        if (transformer != null) {

            //transform the result
            try {
                transformed = transformer.transform(result);
            } catch (Exception e) {
                throw new HttpPersistException(e);
            }
        }
        return transformed;
    }

    /**
     * A null array makes the String constructor throw NullPointerException, which is not converted
     * to HttpSerializeException.
     */
    protected T deserializeBytes(byte[] bytes) throws HttpSerializeException {
        String rawData = new String(bytes);
        return getDeserializer().deserialize(rawData);
    }

    public void setDeserializer(StringDeserializer<T> deserializer){
        this.deserializer = deserializer;

    }
}
