/*
 * Reports a cancelled HTTP task, copying the task's request and response details into the base
 * fields.
 */
package com.draderen.httpclient.exception;

import app.error.HttpTask;

public class HttpTaskCancelledException extends HttpRequestException {

    private static final long serialVersionUID = 5454624109756595621L;

    public HttpTaskCancelledException(HttpTask task) {
        super(task);
    }
}
