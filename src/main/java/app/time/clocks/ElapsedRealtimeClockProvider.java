/*
 * Dagger factory for the elapsed-realtime Clock: create() always returns one shared factory, while
 * each get() asks ClockModule for a new clock.
 */
package app.time.clocks;

import dagger.internal.Factory;
import app.di.internal.Preconditions;

public final class ElapsedRealtimeClockProvider implements Factory<Clock> {
  @Override
  public Clock get() {
    return provideElapsedRealtimeClock();
  }

  public static ElapsedRealtimeClockProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static Clock provideElapsedRealtimeClock() {
    return Preconditions.checkNotNull(ClockModule.provideElapsedRealtimeClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class is initialised only when create() first reads it, which delays building the
   * shared factory until then.
   */
  private static final class InstanceHolder {
    private static final ElapsedRealtimeClockProvider INSTANCE = new ElapsedRealtimeClockProvider();
  }
}
