package httprequest;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draderen.httpclient.exception.HttpRequestException;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Volley request that sends the headers and body its caller sets and hands the response bytes to a
 * ResponseHandler. The status, body and headers of the response, or of the error response, stay
 * readable afterwards for error reports.
 */
public abstract class HttpErrorResponse<T> extends Request<T> {

    private final ResponseHandler<T> responseHandler;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Map<String, String> params;
    private String bodyContentType;
    protected byte[] requestBody;
    protected byte[] responseData;
    private Map<String, String> responseHeaders;
    private int statusCode;

    public HttpErrorResponse(int method, String url, ResponseHandler<T> responseHandler) {
        super(method, url, null);
        this.responseHandler = responseHandler;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setAuthHeader(String token) {
        headers.put("Authorization", "Bearer " + token);
    }

    /**
     * HTTP Basic credentials: the e-mail and password to sign in, the user's key pair afterwards.
     */
    public void setCredentials(String user, String password) {
        String credentials = user + ":" + password;
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    /**
     * A body set here is sent instead of the params.
     */
    public void setBody(byte[] body, String contentType) {
        this.requestBody = body;
        this.bodyContentType = contentType;
    }

    /**
     * Sent form-encoded as the body when no body is set.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getRequestParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return requestBody != null ? bodyContentType : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return requestBody != null ? requestBody : super.getBody();
    }

    public ResponseHandler<T> getResponseHandler() {
        return responseHandler;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    private void keep(NetworkResponse response) {
        statusCode = response.statusCode;
        responseData = response.data;
        responseHeaders = response.headers;
    }

    /**
     * Runs on Volley's network thread. A parse failure becomes a VolleyError caused by the
     * HttpRequestException.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        keep(response);
        try {
            T result = responseHandler != null ? responseHandler.parse(response.data) : null;
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (HttpRequestException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        if (error.networkResponse != null) {
            keep(error.networkResponse);
        }
        return error;
    }

    @Override
    protected void deliverResponse(T response) {
        if (responseHandler != null) {
            responseHandler.deliverResult(response);
        }
    }
}
