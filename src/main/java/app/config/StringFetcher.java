/*
 * Single asynchronous call that delivers a string through a ResultCallback.
 */
package app.config;

import callback.ResultCallback;

public interface StringFetcher {
    void fetchString(ResultCallback<String> callback);
}
