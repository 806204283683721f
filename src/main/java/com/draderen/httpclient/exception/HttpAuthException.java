/*
 * Signals an authentication failure on an HTTP request, built from a raw url, method and body,
 * from an HttpTask, or from an HttpErrorResponse with an optional cause.
 */
package com.draderen.httpclient.exception;

import app.error.HttpTask;

import httprequest.HttpErrorResponse;

public class HttpAuthException extends HttpRequestException{

    private static final long serialVersionUID = 5611164855239962139L;

    public HttpAuthException(String url, int method, String body) {
        super(url, method, body, 0, null);

    }
    public HttpAuthException(HttpTask task) {
        super(task);
    }
    public HttpAuthException(HttpErrorResponse error, Throwable t) {
        super(error, t);
    }

    public HttpAuthException(HttpErrorResponse error) {
        super(error);
    }
}
