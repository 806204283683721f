/*
 * Builds a SessionBackgroundHelper from a WorkManager via DataModule.createWorkQueue. get resolves
 * the WorkManager provider and delegates to the static method. DaggerAppComponent calls that
 * static method directly with its own scoped WorkManager instead of using an instance of this
 * factory.
 */
package app.di2;

import session.SessionBackgroundHelper;
import androidx.work.WorkManager;

public final class ScheduleServiceFactory implements dagger.internal.Factory<SessionBackgroundHelper> {
  private final DataModule module;

  private final javax.inject.Provider<WorkManager> workManagerProvider;

  public ScheduleServiceFactory(DataModule module, javax.inject.Provider<WorkManager> workManagerProvider) {
    this.module = module;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public SessionBackgroundHelper get() {
    return provideScheduleService(module, workManagerProvider.get());
  }

  public static ScheduleServiceFactory create(DataModule module, javax.inject.Provider<WorkManager> workManagerProvider) {
    return new ScheduleServiceFactory(module, workManagerProvider);
  }

  /**
   * Callers may also pass the WorkManager themselves through this static form.
   */
  public static SessionBackgroundHelper provideScheduleService(DataModule instance,
      WorkManager scheduleDatabase) {
    // A null from createWorkQueue throws a NullPointerException, so callers never receive null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createWorkQueue(scheduleDatabase));
  }
}
