/*
 * Reports an HTTP timeout, built from an HttpErrorResponse's request details plus the underlying
 * throwable.
 */
package com.draderen.httpclient.exception;

import httprequest.HttpErrorResponse;

public class HttpTimeoutException extends HttpRequestException {

    private static final long serialVersionUID = -6402274908561053689L;

    public HttpTimeoutException(HttpErrorResponse t, Throwable throwable) {
        
        super(t, throwable);
    }
    
}
