/*
 * Ignores the response body and only signals that the request finished, through a
 * CompletionCallback or a ResultLiveData.
 */
package httprequest;

import app.data2.ResultLiveData;

import com.draderen.httpclient.exception.HttpSerializeException;

import net.rentarex.ResponseParser;

import callback.CompletionCallback;

public class VoidRequest extends ResponseParser<Object> {
    protected CompletionCallback listener;
    private ResultLiveData<Object> callback;

    public VoidRequest(CompletionCallback listener) {
        super(Object.class, listener);
        this.listener = listener;
    }

    public VoidRequest(ResultLiveData<Object> callback) {
        super(Object.class, callback);
        this.callback = callback;
    }

    @Override
    public void deliverResult(Object result) {
        // Each constructor sets one target, so only one of these branches runs for a given
        // instance.
        if (listener != null) {
            listener.onComplete();
        }

        if (callback != null) {
            // The LiveData always receives null, since there is no payload to pass on.
            callback.postData(null);
        }
    }

    @Override
    public Object deserializeBytes(byte[] bytes) throws HttpSerializeException {
        // this request doesn't care about data and just wants to know
        // if a response got a http result
        return null;
    }
}
