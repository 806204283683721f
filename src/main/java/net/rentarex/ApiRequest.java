/*
 * Wraps a Volley request so that every response and every failure is logged. A failure reaches the
 * response handler, when one is set, as an HttpRequestException subtype. The constructor adds the
 * CSRF header. deliverError turns the VolleyError into an exception through toHttpException, logs
 * it with a summary from buildLogMessage, hands it to the handler and then marks the request
 * delivered. deliverResponse logs a success summary before the base class delivers the parsed
 * result. A failed parse is checked again against the raw response body, which can turn it into an
 * auth or status error.
 */
package net.rentarex;

import com.draderen.careworkerapp.data_legacy.model.api.ACPhpResponse;
import com.draderen.core.data.serializers.ACJsonSerializeException;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.validation.ACDataValidationException;
import com.draderen.httpclient.exception.HttpAuthException;
import com.draderen.httpclient.exception.HttpNetworkException;
import com.draderen.httpclient.exception.HttpRequestException;
import com.draderen.httpclient.exception.HttpSerializeException;
import com.draderen.httpclient.exception.HttpStatusException;
import com.draderen.httpclient.exception.HttpTimeoutException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import httprequest.HttpErrorResponse;
import httprequest.ResponseHandler;

import logging2.Logger;
import logging2.LoggerProvider;

/**
 * Handles an HTTP request, parsing and transforming its response
 * @param <T> The type of result for the request
 */
public class ApiRequest<T> extends HttpErrorResponse<T> {

    /**
     * Tag passed to every logger call in this class.
     */
    private static final String TAG = "a";
    private Logger logger = LoggerProvider.getLogger();
    private static final String HEADER_X_CSRF_TOKEN = "X-CSRF-Token";

    public ApiRequest(int method, String url, ResponseHandler<T> listener) {
        super(method, url, listener);
        // Added in the constructor, so each instance carries the header without callers adding it.
        addCsrfHeader();
    }

    /**
     * Adds an added header to allow CSRF access to the php API
     */
    private void addCsrfHeader() {
        // The header value is the literal text "true".
        addHeader(HEADER_X_CSRF_TOKEN, String.valueOf(true));
    }

    /**
     * Reads the raw response body and, when it contains the text "api.error", parses it as an
     * ACPhpResponse to classify the failure. It throws HttpAuthException when the response reports
     * an auth error and HttpStatusException otherwise. It returns normally, so the caller keeps
     * its original exception, when the body is null, lacks the marker, parses to null, or fails to
     * deserialize or validate.
     */
    private void checkErrorBody() throws HttpRequestException {
        byte[] responseData = this.responseData;

        String result = null;
        if (responseData != null) {
            // Decoded with the platform default charset.
            result = new String(responseData);
        }

        if (result != null && result.contains("api.error")) {
            ACJsonSerializer serializer = new ACJsonSerializer();
            try {
                ACPhpResponse response = serializer.fromJson(result, ACPhpResponse.class);
                if (response == null) {
                    return;
                }

                if (response.isAuthError()) {
                    throw new HttpAuthException(this);
                }
                throw new HttpStatusException(this);
            } catch (ACJsonSerializeException | ACDataValidationException ignored) {
            }
        }
    }

    /**
     * Maps a VolleyError to an HttpRequestException subtype and never returns null, since every
     * branch assigns one. A cause that is already an HttpRequestException is reused as it is,
     * except that an HttpSerializeException is replaced by whatever checkErrorBody throws.
     * Otherwise the Volley error class decides the result. AuthFailureError and ServerError become
     * an auth exception for status 401 and a status exception for any other code. NetworkError and
     * TimeoutError get their own types with the Volley cause attached, and anything else is
     * wrapped in a plain HttpRequestException.
     */
    private HttpRequestException toHttpException(VolleyError volleyError) {

        HttpRequestException httpE = null;
        if (volleyError.getCause() != null && volleyError.getCause() instanceof HttpRequestException) {
            httpE = (HttpRequestException) volleyError.getCause();

            //intercept serialize exception
            if (httpE instanceof HttpSerializeException) {
                try {
                    // If the body carries no api.error marker or cannot be parsed, nothing is
                    // thrown and the serialize exception is kept.
                    checkErrorBody();
                } catch (HttpRequestException e) {
                    httpE = e;
                }
            }

        } else if (volleyError instanceof AuthFailureError || volleyError instanceof ServerError) {
            // Uses the status code recorded on this request; for example, a ServerError with
            // status 500 yields HttpStatusException and one with 401 yields HttpAuthException.
            if (getStatusCode() == 401) {
                httpE = new HttpAuthException(this, volleyError);
            } else {
                httpE = new HttpStatusException(this, volleyError);
            }
        } else if (volleyError instanceof NetworkError) {
            httpE = new HttpNetworkException(this, volleyError.getCause());
        } else if (volleyError instanceof TimeoutError) {
            httpE = new HttpTimeoutException(this, volleyError.getCause());
        } else {
            httpE = new HttpRequestException(this, volleyError);
        }
        return httpE;

    }

    /**
     * Builds a multi-line log summary. For a GET with no params, code 404 and no bodies, it is the
     * message followed by the url, type = "GET" and code = "404" lines, each ending with a comma
     * and a newline. The params, request body and response lines are added only when present, and
     * both bodies pass through bodyToString first.
     */
    private String buildLogMessage(String msg, int code){
        String primary = msg + " : \n";
        primary += "url = \"" + getUrl() + "\",\n";

        primary += "type = \"" + methodName() + "\",\n";

        if(getRequestParams() != null){
            primary += "params = \"" + getRequestParams() + "\",\n";
        }

        String statusLog = "code = \"" + code + "\",\n";
        primary += statusLog;

        if(requestBody != null){
            primary += "body = \"" + bodyToString(requestBody) + "\",\n";
        }

        //add the body
        if(responseData != null){
            primary += "response = \"" + bodyToString(responseData) + "\",\n";
        }

        return primary;
    }

    /**
     * Translates Volley's method constant to a name; any value not listed falls through to
     * "DEPRECATED", the same name used for DEPRECATED_GET_OR_POST.
     */
    private String methodName(){
        int method = getMethod();
        String methName;
        switch(method){
            case Request.Method.GET: methName = "GET"; break;
            case Request.Method.POST: methName = "POST"; break;
            case Request.Method.PUT: methName = "PUT"; break;
            case Request.Method.DEPRECATED_GET_OR_POST: methName = "DEPRECATED"; break;
            case Request.Method.DELETE: methName = "DELETE"; break;
            case Request.Method.HEAD: methName = "HEAD"; break;
            case Request.Method.OPTIONS: methName = "OPTIONS"; break;
            case Request.Method.PATCH: methName = "PATCH"; break;
            case Request.Method.TRACE: methName = "TRACE"; break;
            default: methName = "DEPRECATED";
        }

        return methName;
    }

    /*
       Logs an http error
    */
    private void logError(HttpRequestException e) {

        // Stays 0 for any exception that is not an HttpStatusException.
        int code = 0;
        if(e instanceof HttpStatusException){
            code = ((HttpStatusException) e).getStatusCode();
        }

        logger.logExceptionOnce(TAG, e, buildLogMessage(e.getMessage(), code), null);

    }

    /**
     * Logs an HTTP 200 response
     */
    private void logSuccess(T response) {

        // The logged code is the constant 200; it is not read from the response.
        logger.debug(TAG, buildLogMessage("Success", 200));
    }

    /**
     * Flattens a body for one-line logging. Every newline is removed, and each pair of spaces is
     * dropped while scanning left to right, so three spaces shrink to one and four shrink to none.
     * Decoding uses the default charset.
     */
    private String bodyToString(byte[] bytes){
        return new String(bytes).replace("\n", "").replace("  ", "");
    }

    /**
     * The error is logged before it reaches the handler, and markDelivered runs whether or not a
     * handler is set, so a request with no handler is still marked finished.
     */
    @Override
    public void deliverError(VolleyError error) {
        //convert VolleyError to HttpException
        HttpRequestException httpE = toHttpException(error);

        //log error
        logError(httpE);

        //deliver error
        if (getResponseHandler() != null) {
                getResponseHandler().deliverError(httpE);
        }

        //mark finished
        markDelivered();
    }

    /**
     * Logs first, then leaves delivery of the result to the base class.
     */
    @Override
    protected void deliverResponse(T response) {

        //log success
        logSuccess(response);

        //deliver response
        super.deliverResponse(response);
    }
}
