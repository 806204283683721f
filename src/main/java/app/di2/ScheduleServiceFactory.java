package app.di2;

import app.session5.SessionBackgroundHelper;
import location.LocationSource;

public final class ScheduleServiceFactory implements ht.d_2<SessionBackgroundHelper> {
  /**
   * Only a static form exists, so callers pass the LocationSource themselves.
   */
  public static SessionBackgroundHelper provideScheduleService(DataModule instance,
      LocationSource scheduleDatabase) {
    return ht.g_2.e(instance.createWorkQueue(scheduleDatabase));
  }
}
