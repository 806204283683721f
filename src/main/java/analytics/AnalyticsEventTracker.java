package analytics;

/**
 * Records an analytics event: its name and the extra values attached to it.
 */
public interface AnalyticsEventTracker {
    void track(TrackedEvent event);
}
