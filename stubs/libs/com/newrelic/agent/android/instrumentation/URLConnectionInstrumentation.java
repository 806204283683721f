/*
 * Stand-in for the New Relic agent's wrapper around URL connections (the agent is not served
 * here): the connection is handed back as it was opened.
 */
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
