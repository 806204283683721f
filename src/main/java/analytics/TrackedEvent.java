package analytics;

import java.util.Map;

/**
 * An event name plus the extra values attached to it when tracked.
 */
public interface TrackedEvent {
    String getEvent();
    Map<String, Object> getExtra();
}
