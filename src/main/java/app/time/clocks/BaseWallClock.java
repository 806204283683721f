package app.time.clocks;

/**
 * An implementation of {@link Clock} based on {@link System#currentTimeMillis()}.
 * */
public class BaseWallClock implements Clock {

  /**
   * Returns the device's current time, based on {@link System#currentTimeMillis()}.
   */
  @Override
  public long currentTime() {
    // Can jump or move backwards when the device time is changed.
    return System.currentTimeMillis();
  }
}
