/*
 * Marks a failed HTTP connection, recording url, method and body with status code 0 and no
 * response.
 */
package com.draderen.httpclient.exception;

public class HttpConnectionException extends HttpRequestException {

    private static final long serialVersionUID = -7696919630017317483L;

    public HttpConnectionException(String url, int method, String body) {
        super(url, method, body, 0, null);
    }
}
