/*
 * Base exception for the HTTP client, carrying the failed request's url, method, body, status
 * code, response body and request id. Constructors copy these from an HttpTask, an
 * HttpErrorResponse or raw values through the setRequest overloads, and compute the exception
 * message first. The message comes from reading the response as JSON: a top-level message field,
 * else the first description of the first data entry, else the raw text. Constructors taking only
 * a Throwable leave every request field at its default.
 */
package com.draderen.httpclient.exception;

import app.error.HttpTask;

import httprequest.HttpErrorResponse;

import app.net.HttpMethodMapper;

import com.android.volley.AuthFailureError;

import io.sentry.android.core.SentryLogcatAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestException extends Exception {

    private static final long serialVersionUID = -7926821023988566886L;

    /**
     * These request details stay null or 0 unless a constructor or setRequest fills them.
     */
    private String _url;
    private String _body;
    private int _method;
    private int _code;
    private Object _requestId;
    private String _response;

    public HttpRequestException(String message) {
        super(message);
        // The message is also stored as the url, so getUrl returns it for exceptions built this
        // way.
        _url = message;
    }
    
    public HttpRequestException(HttpTask task) {
        super(HttpRequestException.getResponseMessage(task));
        setRequest(task);
    }

    public HttpRequestException(HttpTask task, Throwable t) {
        super(HttpRequestException.getResponseMessage(task), t);
        setRequest(task);
    }

    public HttpRequestException(Throwable throwable){
        super(throwable);
    }

    public HttpRequestException(String url, int method, String body, int code, String response){
        super(HttpRequestException.getResponseMessage(response));
        this._url = url;
        this._method = method;
        this._body = body;
        this._code = code;
        this._response = response;
    }
    
    public HttpRequestException(HttpErrorResponse error) {
        super(HttpRequestException.getResponseMessage(error));
        setRequest(error);
    }

    public HttpRequestException(HttpErrorResponse error, Throwable t) {
        super(HttpRequestException.getResponseMessage(error), t);
        setRequest(error);
    }

    public void setRequest(HttpTask task) {
        _url = task.getUrl();
        _method = HttpMethodMapper.map(task.getMethod());
        _body = task.getRequestBody();
        _code = task.getStatusCode();
        _response = task.getResponseBody();
    }

    public void setRequest(HttpErrorResponse t) {
        
        _url = t.getUrl();
        _method = t.getMethod();
        _code = t.getStatusCode();
        
        // Only this overload fills the request id, and only when response headers exist and hold
        // Request-Id.
        if(t.getResponseHeaders() != null) {
            _requestId = t.getResponseHeaders().get("Request-Id");
        }
        
        // Volley's getBody may throw AuthFailureError; it is logged and the body keeps its
        // previous value.
        try {
            if(t.getBody() != null) {
                _body = new String(t.getBody());
            }
        } catch (AuthFailureError e) {
            SentryLogcatAdapter.w("HttpRequestException", "Unable to process request body");
        }
        
        if(t.getResponseData() != null){
            _response = new String(t.getResponseData());
        }
        
    }

    private static String getResponseMessage(HttpTask e){
        
        return HttpRequestException.getResponseMessage(e.getResponseBody());
    }
    
    private static String getResponseMessage(HttpErrorResponse e) {
        
        // Without response data the url becomes the candidate text, which fails both JSON parses
        // and is returned unchanged.
        return HttpRequestException.getResponseMessage(
                e.getResponseData() == null ? e.getUrl() : new String(e.getResponseData())
        );
    }
    
    // Falls back to the raw response when neither known error format matches
    private static String getResponseMessage(String response) {
        
        String message = response;
        
        // For {"message":"Bad token"} the first parse returns Bad token; for plain text such as
        // Server error both parses throw and Server error is returned.
        try {
            
            message = HttpRequestException.getPythonResponseMessage(response);
            
        } catch (Exception i) {
            try {
                // For {"data":[{"description":["Invalid input"]}]} this returns Invalid input.
                message = HttpRequestException.getPhpResponseMessage(response);
            } catch (Exception go) { }
        }
        
        return message;
    }
    
    private static String getPythonResponseMessage(String response)
            throws JSONException, NullPointerException {
        
        String message = null;
        JSONObject body = null;
        
        body = new JSONObject(response);
        message = body.getString("message");
        
        return message;
    }
    
    private static String getPhpResponseMessage(String response)
            throws JSONException, NullPointerException {
        
        String message = null;
        JSONObject body = null;
        
        body = new JSONObject(response);
        
        // Each step throws JSONException if its key or index is absent, for example when the data
        // array is empty.
        message = body
                .getJSONArray("data")
                .getJSONObject(0)
                .getJSONArray("description")
                .getString(0);
        
        return message;
    }
    
    public String getRequestId() {
    	// Null unless built from an HttpErrorResponse whose headers held Request-Id.
    	return _requestId == null ? null : _requestId.toString();
    }
    
    public String getBody() {
        return _body;
    }

    public int getMethod(){
        return this._method;
    }
    
    public String getResponse() {
        return _response;
    }
    
    public int getStatusCode(){
        return this._code;
    }
    
    public String getUrl(){
        return this._url;
    }
}
