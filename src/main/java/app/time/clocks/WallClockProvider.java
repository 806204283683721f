/*
 * Dagger factory for the wall Clock: create() returns one shared factory, while each get() asks
 * ClockModule for a new BaseWallClock.
 */
package app.time.clocks;

import dagger.internal.Factory;
import app.di.internal.Preconditions;

public final class WallClockProvider implements Factory<Clock> {
  @Override
  public Clock get() {
    return provideWallClock();
  }

  public static WallClockProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static Clock provideWallClock() {
    return Preconditions.checkNotNull(ClockModule.provideWallClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final WallClockProvider INSTANCE = new WallClockProvider();
  }
}
