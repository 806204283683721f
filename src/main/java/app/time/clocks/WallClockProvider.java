package app.time.clocks;

import app.di.internal.b_2;
import app.di.internal.d_2;

public final class WallClockProvider implements b_2<Clock> {
  @Override
  public Clock get() {
    return provideWallClock();
  }

  /**
   * Always returns the same shared provider, which the holder class creates on first use.
   */
  public static WallClockProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static Clock provideWallClock() {
    return d_2.c(ClockModule.provideWallClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final WallClockProvider INSTANCE = new WallClockProvider();
  }
}
