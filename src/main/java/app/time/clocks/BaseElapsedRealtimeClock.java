package app.time.clocks;

import android.os.SystemClock;

/**
 * An implementation of Clock based on {@link android.os.SystemClock#elapsedRealtime()}.
 * */
public class BaseElapsedRealtimeClock implements Clock {

  /**
   * Returns a monotonic device clock time, based on {@link
   * android.os.SystemClock#elapsedRealtime()}.
   */
  @Override
  public long currentTime() {
    // Counts from boot and includes deep sleep, so it suits measuring intervals, not dates.
    return SystemClock.elapsedRealtime();
  }
}
