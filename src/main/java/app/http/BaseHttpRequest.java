package app.http;

import com.draderen.httpclient.exception.HttpParseException;
import com.draderen.httpclient.exception.HttpRequestException;

import java.io.IOException;

import app.error.HttpTask;

/**
 * Base of the upload and form requests: an HttpTask whose host, keys and token come from the
 * RequestContext it is built with, read again on every request. A successful exchange is parsed by
 * parseResponse before onComplete hands it to the listener; a parse failure goes to onFailure
 * instead.
 */
public class BaseHttpRequest extends HttpTask {
    private final RequestContext params;

    public BaseHttpRequest(RequestContext params) {
        super(params.getContext());
        this.params = params;
    }

    public RequestContext getParams() {
        return params;
    }

    /**
     * Subclasses read their result here after calling super; a missing body fails the request.
     */
    protected void parseResponse(String response) throws HttpRequestException {
        if (response == null) {
            throw new HttpParseException(new IOException("No response body from " + getUrl()));
        }
    }

    @Override
    protected void onSuccess(String response) {
        try {
            parseResponse(response);
        } catch (HttpRequestException e) {
            onFailure(e);
            return;
        }
        onComplete(response);
    }

    /**
     * Runs after the response was parsed and notifies the listener.
     */
    protected void onComplete(String response) {
        super.onSuccess(response);
    }

    @Override
    public String getApiHost() {
        return params.getTaskRunner().getApiHost();
    }

    @Override
    public String getPublicKey() {
        return params.getTaskRunner().getPublicKey();
    }

    @Override
    public String getPrivateKey() {
        return params.getTaskRunner().getPrivateKey();
    }

    @Override
    public String getToken() {
        return params.getTaskRunner().getToken();
    }
}
