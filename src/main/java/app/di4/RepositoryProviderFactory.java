package app.di4;

import app.api2.ClinicalApiClient;
import app.config.ConfigDataAdapter;
import app.employee.api.FeatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import session.UserRepository;

/**
 * Supplies a UserRepository through the module's provideConfigAdapter, which takes three resolved
 * dependencies.
 */
public final class RepositoryProviderFactory implements Factory<UserRepository> {
  private final ServiceModule module;

  /**
   * Supplies the FeatureService argument. Likewise, cacheProvider supplies the ConfigDataAdapter
   * and registryProvider supplies the ClinicalApiClient.
   */
  private final Provider<FeatureService> dbProvider;

  private final Provider<ConfigDataAdapter> cacheProvider;

  private final Provider<ClinicalApiClient> registryProvider;

  public RepositoryProviderFactory(ServiceModule module, Provider<FeatureService> dbProvider,
      Provider<ConfigDataAdapter> cacheProvider, Provider<ClinicalApiClient> registryProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.cacheProvider = cacheProvider;
    this.registryProvider = registryProvider;
  }

  public static RepositoryProviderFactory create(ServiceModule module,
      Provider<FeatureService> dbProvider, Provider<ConfigDataAdapter> cacheProvider,
      Provider<ClinicalApiClient> registryProvider) {
    return new RepositoryProviderFactory(module, dbProvider, cacheProvider, registryProvider);
  }

  public static UserRepository provideRepository(ServiceModule instance, FeatureService db,
      ConfigDataAdapter cache, ClinicalApiClient registry) {
    // A null result from provideConfigAdapter throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigAdapter(db, cache, registry));
  }

  @Override
  public UserRepository get() {
    // Providers resolve in parameter order. If one throws, the providers after it are never asked.
    return provideRepository(module, dbProvider.get(), cacheProvider.get(), registryProvider.get());
  }
}
