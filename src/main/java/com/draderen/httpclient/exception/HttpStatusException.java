/*
 * Reports an HTTP status failure, taking url, method, code, headers and bodies from an
 * HttpErrorResponse with an optional cause, or from a deprecated HttpTask path.
 */
package com.draderen.httpclient.exception;

import app.error.HttpTask;

import httprequest.HttpErrorResponse;

public class HttpStatusException extends HttpRequestException {

    private static final long serialVersionUID = -1579314633726865813L;
    
    public HttpStatusException(HttpErrorResponse t) {
        super(t);
    }

    public HttpStatusException(HttpErrorResponse t, Throwable th){
        super(t, th);
    }

    @Deprecated
    public HttpStatusException(HttpTask t) {
        super(t);
    }
}
