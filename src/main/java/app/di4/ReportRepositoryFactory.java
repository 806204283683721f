/*
 * Supplies the LocalWorkSessionDataSource that ServiceModule.provideWorkSessionDbAdapter builds
 * from the database helper and the UserConfigRepository held in syncProvider. get resolves the
 * database first and the repository second, and the static provideReportRepository rejects a null
 * result.
 */
package app.di4;

import app.db2.ACDbHelper;
import app.user.config2.UserConfigRepository;
import worksession.LocalWorkSessionDataSource;

public final class ReportRepositoryFactory implements dagger.internal.Factory<LocalWorkSessionDataSource> {
  private final ServiceModule component;

  private final javax.inject.Provider<ACDbHelper> databaseProvider;

  /**
   * Yields the UserConfigRepository. The login graph passes userConfigRepositoryProvider here.
   */
  private final javax.inject.Provider<UserConfigRepository> syncProvider;

  public ReportRepositoryFactory(ServiceModule component, javax.inject.Provider<ACDbHelper> databaseProvider,
      javax.inject.Provider<UserConfigRepository> syncProvider) {
    this.component = component;
    this.databaseProvider = databaseProvider;
    this.syncProvider = syncProvider;
  }

  /**
   * In the login graph the database provider is cached, so every call shares one ACDbHelper while
   * the repository input goes back through its module method.
   */
  @Override
  public LocalWorkSessionDataSource get() {
    return provideReportRepository(component, databaseProvider.get(), syncProvider.get());
  }

  public static ReportRepositoryFactory create(ServiceModule component,
      javax.inject.Provider<ACDbHelper> databaseProvider, javax.inject.Provider<UserConfigRepository> syncProvider) {
    return new ReportRepositoryFactory(component, databaseProvider, syncProvider);
  }

  public static LocalWorkSessionDataSource provideReportRepository(ServiceModule component,
      ACDbHelper database, UserConfigRepository sync) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideWorkSessionDbAdapter(database, sync));
  }
}
