/*
 * Static factories that return a new wall clock or elapsed-realtime clock on every call.
 */
package app.time.clocks;

public abstract class ClockModule {
  static Clock provideWallClock() {
    return new BaseWallClock();
  }

  static Clock provideElapsedRealtimeClock() {
    return new BaseElapsedRealtimeClock();
  }
}
