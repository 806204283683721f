/*
 * Wraps a network-level HTTP failure, taking request details from an HttpErrorResponse together
 * with the underlying cause.
 */
package com.draderen.httpclient.exception;

import httprequest.HttpErrorResponse;

public class HttpNetworkException extends HttpRequestException {

    private static final long serialVersionUID = 7388583495196966330L;

    public HttpNetworkException(final HttpErrorResponse error, final Throwable t) { 
        super(error, t);
    }
}
