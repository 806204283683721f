package app.clock;

/**
 * Read-only view of a status: label, detail, timing values and paused/active flags.
 */
public interface StatusInfo {
    String getLabel();

    String getDetail();

    long getSince();

    long getDuration();

    boolean isPaused();

    boolean isActive();
}
