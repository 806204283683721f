/*
 * Wraps only a cause, so every request field keeps its default value.
 */
package com.draderen.httpclient.exception;

public class HttpParseException extends HttpRequestException {

    private static final long serialVersionUID = -8489545919090763527L;

    public HttpParseException(Throwable t){
        super(t);
    }
}
