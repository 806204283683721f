/*
 * Stand-in for the New Relic agent's wrapper around org.json serialization (the agent is not
 * served here): it does the serialization the call site asks for.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
