/*
 * Builds a UserRepository through CoreModule.provideCompositeAdapter, taking each dependency from
 * its own provider. The providers are only stored at construction and read when get runs, so
 * wiring this factory builds nothing yet. In the app component the feature service and clinical
 * client providers are unscoped while the config adapter is cached, so each get makes a new
 * FeatureService and ClinicalApiClient but reuses one ConfigDataAdapter.
 */
package app.injection;

import app.api2.ClinicalApiClient;
import app.config.ConfigDataAdapter;
import app.employee.api.FeatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import session.UserRepository;

/**
 * Combines FeatureService, ConfigDataAdapter and ClinicalApiClient into a UserRepository.
 */
public final class CoreModule_ProvideCompositeAdapterFactory implements Factory<UserRepository> {
  private final CoreModule module;

  private final Provider<FeatureService> featureServiceProvider;

  private final Provider<ConfigDataAdapter> configDataAdapterProvider;

  private final Provider<ClinicalApiClient> clinicalApiClientProvider;

  public CoreModule_ProvideCompositeAdapterFactory(CoreModule module,
      Provider<FeatureService> featureServiceProvider, Provider<ConfigDataAdapter> configDataAdapterProvider,
      Provider<ClinicalApiClient> clinicalApiClientProvider) {
    this.module = module;
    this.featureServiceProvider = featureServiceProvider;
    this.configDataAdapterProvider = configDataAdapterProvider;
    this.clinicalApiClientProvider = clinicalApiClientProvider;
  }

  @Override
  public UserRepository get() {
    // Arguments are evaluated left to right, so the FeatureService is obtained before the
    // ConfigDataAdapter and ClinicalApiClient; if one provider throws, the later ones are not
    // called.
    return provideInstance(module, featureServiceProvider.get(), configDataAdapterProvider.get(), clinicalApiClientProvider.get());
  }

  public static CoreModule_ProvideCompositeAdapterFactory create(CoreModule module,
      Provider<FeatureService> featureServiceProvider,
      Provider<ConfigDataAdapter> configDataAdapterProvider,
      Provider<ClinicalApiClient> clinicalApiClientProvider) {
    return new CoreModule_ProvideCompositeAdapterFactory(module, featureServiceProvider, configDataAdapterProvider, clinicalApiClientProvider);
  }

  public static UserRepository provideInstance(CoreModule module,
      FeatureService featureService, ConfigDataAdapter configDataAdapter, ClinicalApiClient clinicalApiClient) {
    return Preconditions.checkNotNullFromProvides(module.provideCompositeAdapter(featureService, configDataAdapter, clinicalApiClient));
  }
}
