/*
 * Dagger factory that wraps a VisitDataSource in a new WorkSessionSyncManager on every get().
 * Unlike the module-backed factories, it constructs the object directly, has no null check and
 * caches nothing.
 */
package app.session.data;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VisitRepositoryFactory implements Factory<WorkSessionSyncManager> {
  private final Provider<VisitDataSource> dataSourceProvider;

  public VisitRepositoryFactory(Provider<VisitDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static VisitRepositoryFactory create(Provider<VisitDataSource> dataSourceProvider) {
    return new VisitRepositoryFactory(dataSourceProvider);
  }

  public static WorkSessionSyncManager provideRepository(VisitDataSource dataSource) {
    return new WorkSessionSyncManager(dataSource);
  }

  @Override
  public WorkSessionSyncManager get() {
    return provideRepository(dataSourceProvider.get());
  }
}
