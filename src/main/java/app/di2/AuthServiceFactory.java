/*
 * Dagger factory that produces an AuthConfig from DataModule.createHttpConfig, feeding it the user
 * SettingRepository and the device settings. get resolves both providers on every call. Unless the
 * component scopes it, each request yields a new AuthConfig built over whatever those providers
 * return.
 */
package app.di2;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.error.AuthConfig;

public final class AuthServiceFactory implements dagger.internal.Factory<AuthConfig> {
  private final DataModule module;

  private final javax.inject.Provider<SettingRepository<ACUser>> userRepositoryProvider;

  private final javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider;

  public AuthServiceFactory(DataModule module,
      javax.inject.Provider<SettingRepository<ACUser>> userRepositoryProvider,
      javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  @Override
  public AuthConfig get() {
    // Both providers are scoped in DaggerAppComponent, so repeated calls here reuse the same
    // repository and settings objects.
    return provideAuthService(module, userRepositoryProvider.get(), deviceSettingsProvider.get());
  }

  public static AuthServiceFactory create(DataModule module,
      javax.inject.Provider<SettingRepository<ACUser>> userRepositoryProvider,
      javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider) {
    return new AuthServiceFactory(module, userRepositoryProvider, deviceSettingsProvider);
  }

  public static AuthConfig provideAuthService(DataModule instance,
      SettingRepository<ACUser> userRepository, ACDeviceSettings deviceSettings) {
    // Null from the module triggers a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createHttpConfig(userRepository, deviceSettings));
  }
}
