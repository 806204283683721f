/*
 * Receives response data as a string, with or without an integer code, and each delivery carries a
 * completion callback.
 */
package app.callbacks;

import callback.CompletionCallback;

public interface ResponseCallback {
    void deliverSuccess(String data, CompletionCallback completionCallback);

    void deliverWithCode(String data, int code, CompletionCallback completionCallback);
}
