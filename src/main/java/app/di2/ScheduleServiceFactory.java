package app.di2;

import app.session5.SessionBackgroundHelper;
import location.LocationSource;

public final class ScheduleServiceFactory implements dagger.internal.Factory<SessionBackgroundHelper> {
  /**
   * Only a static form exists, so callers pass the LocationSource themselves.
   */
  public static SessionBackgroundHelper provideScheduleService(DataModule instance,
      LocationSource scheduleDatabase) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createWorkQueue(scheduleDatabase));
  }
}
