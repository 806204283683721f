/*
 * Supplies a UserRepository by feeding a FeatureService, a ConfigDataAdapter and a
 * ClinicalApiClient to the module's provideConfigAdapter. get() reads the three providers in that
 * order and passes the values, with the stored module, to the static provideRepository, which
 * throws on a null result. The constructor and create() only store the providers.
 */
package app.di4;

import app.api2.ClinicalApiClient;
import app.config.ConfigDataAdapter;
import app.employee.api.FeatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import session.UserRepository;

public final class RepositoryProviderFactory implements Factory<UserRepository> {
  private final ServiceModule module;

  private final Provider<FeatureService> featureServiceProvider;

  private final Provider<ConfigDataAdapter> configDataAdapterProvider;

  private final Provider<ClinicalApiClient> clinicalApiClientProvider;

  public RepositoryProviderFactory(ServiceModule module, Provider<FeatureService> featureServiceProvider,
      Provider<ConfigDataAdapter> configDataAdapterProvider, Provider<ClinicalApiClient> clinicalApiClientProvider) {
    this.module = module;
    this.featureServiceProvider = featureServiceProvider;
    this.configDataAdapterProvider = configDataAdapterProvider;
    this.clinicalApiClientProvider = clinicalApiClientProvider;
  }

  public static RepositoryProviderFactory create(ServiceModule module,
      Provider<FeatureService> featureServiceProvider, Provider<ConfigDataAdapter> configDataAdapterProvider,
      Provider<ClinicalApiClient> clinicalApiClientProvider) {
    return new RepositoryProviderFactory(module, featureServiceProvider, configDataAdapterProvider, clinicalApiClientProvider);
  }

  /**
   * The static form lets a caller that already holds the three values build a UserRepository
   * without providers; a null from provideConfigAdapter throws NullPointerException.
   */
  public static UserRepository provideRepository(ServiceModule instance, FeatureService featureService,
      ConfigDataAdapter configDataAdapter, ClinicalApiClient clinicalApiClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigAdapter(featureService, configDataAdapter, clinicalApiClient));
  }

  @Override
  public UserRepository get() {
    // The providers are asked left to right in argument order, once each per call; no result is
    // kept between calls.
    return provideRepository(module, featureServiceProvider.get(), configDataAdapterProvider.get(), clinicalApiClientProvider.get());
  }
}
