package app.time.clocks;

/**
 * Source of the current time.
 *
 */
public interface Clock {

    /** Returns the current time in milliseconds. */
    long currentTime();
}
