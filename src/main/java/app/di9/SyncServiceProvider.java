/*
 * Dagger factory that supplies AuthConfig from the stored user repository and the device settings,
 * through FeatureComponentFactory.createHttpConfig. get resolves both providers and delegates to
 * the static provideSyncService, which can also be called with ready instances.
 */
package app.di9;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import javax.inject.Provider;

import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncServiceProvider implements Factory<AuthConfig> {
  private final FeatureComponentFactory factory;

  private final Provider<SettingRepository<ACUser>> userDaoProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  public SyncServiceProvider(FeatureComponentFactory factory,
      Provider<SettingRepository<ACUser>> userDaoProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    this.factory = factory;
    this.userDaoProvider = userDaoProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  @Override
  public AuthConfig get() {
    // DaggerAppComponent does not wrap this factory in DoubleCheck, so each get builds a new
    // AuthConfig. The repository and settings it receives are still the cached ones, since both of
    // those providers are wrapped.
    return provideSyncService(factory, userDaoProvider.get(), deviceSettingsProvider.get());
  }

  public static SyncServiceProvider create(FeatureComponentFactory factory,
      Provider<SettingRepository<ACUser>> userDaoProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    return new SyncServiceProvider(factory, userDaoProvider, deviceSettingsProvider);
  }

  public static AuthConfig provideSyncService(FeatureComponentFactory factory,
      SettingRepository<ACUser> settingRepository, ACDeviceSettings settings) {
    // A null from createHttpConfig becomes a NullPointerException rather than a null AuthConfig.
    return Preconditions.checkNotNullFromProvides(factory.createHttpConfig(settingRepository, settings));
  }
}
