package app.di4;

import app.db2.ACDbHelper;
import app.user.config2.UserConfigRepository;
import worksession.LocalWorkSessionDataSource;

/**
 * Supplies the local work session data source that ServiceModule.provideWorkSessionDbAdapter
 * builds from the database helper and user config repository.
 */
public final class ReportRepositoryFactory implements ht.d_2<LocalWorkSessionDataSource> {
  private final ServiceModule component;

  private final mt.a_2<ACDbHelper> databaseProvider;

  private final mt.a_2<UserConfigRepository> syncProvider;

  public ReportRepositoryFactory(ServiceModule component, mt.a_2<ACDbHelper> databaseProvider,
      mt.a_2<UserConfigRepository> syncProvider) {
    this.component = component;
    this.databaseProvider = databaseProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public LocalWorkSessionDataSource get() {
    // Both dependencies are resolved on every call, so each get asks the module again.
    return provideReportRepository(component, databaseProvider.get(), syncProvider.get());
  }

  public static ReportRepositoryFactory create(ServiceModule component,
      mt.a_2<ACDbHelper> databaseProvider, mt.a_2<UserConfigRepository> syncProvider) {
    return new ReportRepositoryFactory(component, databaseProvider, syncProvider);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static LocalWorkSessionDataSource provideReportRepository(ServiceModule component,
      ACDbHelper database, UserConfigRepository sync) {
    return ht.g_2.e(component.provideWorkSessionDbAdapter(database, sync));
  }
}
