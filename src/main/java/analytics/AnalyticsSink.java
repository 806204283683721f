/*
 * Declares a Serializable analytics destination that is initialised with the Android Application,
 * a debug flag and a key. It records detailed or simple events, flushes pending ones, switches
 * tracking on or off and takes a list of event filters.
 */
package analytics;

import android.app.Application;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface AnalyticsSink extends Serializable {
    void sendPending();

    void setTracking(final boolean tracking);

    /**
     * tId is a boxed Integer, so callers may pass null there, unlike eventType.
     */
    void logEvent(final Integer tId, final int eventType, final String originActivity, final String category,
                         final String action, final List<String> stack, final String trigger, final String created,
                         final Map<String, String> meta);

    void init(Application application, boolean debug, String key);

    void trackEvent(String event, Map<String, String> keyValuePair);

    void setFilters(final List<String> events);
}
