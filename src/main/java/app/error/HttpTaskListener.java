/*
 * Receives a finished HttpTask with either its error or its response body.
 */
package app.error;

import com.draderen.httpclient.exception.HttpRequestException;

@Deprecated
public interface HttpTaskListener {
    void onError(HttpTask task, HttpRequestException exception);

    void onSuccess(HttpTask task, String response);
}
