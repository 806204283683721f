/*
 * Wraps only a cause as an HttpParseException, leaving the request fields unset.
 */
package com.draderen.httpclient.exception;

public class HttpSerializeException extends HttpParseException {

    private static final long serialVersionUID = -8799316991015525156L;

    public HttpSerializeException(Throwable cause) {
        super(cause);
    }
    
}
