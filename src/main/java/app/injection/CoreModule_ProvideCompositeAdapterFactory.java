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
 * repositoryProvider holds the FeatureService, syncServiceProvider the ConfigDataAdapter, and
 * localStoreProvider the ClinicalApiClient.
 */
public final class CoreModule_ProvideCompositeAdapterFactory implements Factory<UserRepository> {
  private final CoreModule module;

  private final Provider<FeatureService> repositoryProvider;

  private final Provider<ConfigDataAdapter> syncServiceProvider;

  private final Provider<ClinicalApiClient> localStoreProvider;

  public CoreModule_ProvideCompositeAdapterFactory(CoreModule module,
      Provider<FeatureService> repositoryProvider, Provider<ConfigDataAdapter> syncServiceProvider,
      Provider<ClinicalApiClient> localStoreProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public UserRepository get() {
    return provideInstance(module, repositoryProvider.get(), syncServiceProvider.get(), localStoreProvider.get());
  }

  public static CoreModule_ProvideCompositeAdapterFactory create(CoreModule module,
      Provider<FeatureService> repositoryProvider,
      Provider<ConfigDataAdapter> syncServiceProvider,
      Provider<ClinicalApiClient> localStoreProvider) {
    return new CoreModule_ProvideCompositeAdapterFactory(module, repositoryProvider, syncServiceProvider, localStoreProvider);
  }

  public static UserRepository provideInstance(CoreModule module,
      FeatureService repository, ConfigDataAdapter syncService, ClinicalApiClient localStore) {
    // The three values reach provideCompositeAdapter in this order. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideCompositeAdapter(repository, syncService, localStore));
  }
}
