package app.di3;

import app.db.SettingRepository;
import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AuthConfig from module.createHttpConfig. localPersistenceProvider gives the setting
 * repository and analyticsProvider gives the device settings.
 */
public final class RepositoryProvider implements Factory<AuthConfig> {
  private final ServiceModule module;

  private final Provider<SettingRepository<ACUser>> localPersistenceProvider;

  private final Provider<ACDeviceSettings> analyticsProvider;

  public RepositoryProvider(ServiceModule module,
      Provider<SettingRepository<ACUser>> localPersistenceProvider,
      Provider<ACDeviceSettings> analyticsProvider) {
    this.module = module;
    this.localPersistenceProvider = localPersistenceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static RepositoryProvider create(ServiceModule module,
      Provider<SettingRepository<ACUser>> localPersistenceProvider,
      Provider<ACDeviceSettings> analyticsProvider) {
    return new RepositoryProvider(module, localPersistenceProvider, analyticsProvider);
  }

  public static AuthConfig provide(ServiceModule module,
      SettingRepository<ACUser> localPersistence, ACDeviceSettings analytics) {
    return Preconditions.checkNotNullFromProvides(module.createHttpConfig(localPersistence, analytics));
  }

  @Override
  public AuthConfig get() {
    // Both are pulled at each get. FragmentComponent passes cached providers, so the same
    // repository and settings are reused within one component.
    return provide(module, localPersistenceProvider.get(), analyticsProvider.get());
  }
}
