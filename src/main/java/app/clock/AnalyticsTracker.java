/*
 * Contract for sending a named event with string key-value parameters.
 */
package app.clock;

import java.util.Map;

public interface AnalyticsTracker {
    void logEvent(String eventName, Map<String, String> params);
}
