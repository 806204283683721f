/*
 * An HttpParseException that wraps only a cause, with no request details.
 */
package com.draderen.httpclient.exception;

public class HttpPersistException extends HttpParseException {

    private static final long serialVersionUID = -231163389842745078L;

    public HttpPersistException(Throwable cause){
        super(cause);
    }
}
