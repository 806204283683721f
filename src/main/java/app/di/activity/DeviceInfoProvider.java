/*
 * Dagger factory that produces an AuthConfig from AppModule.provideHttpConfig, given the ACUser
 * setting repository and the ACDeviceSettings. get() resolves both providers on every call and
 * passes them to the static provideDeviceInfo. That method rejects a null module result with a
 * NullPointerException. No instance is kept, so each call reaches the module again.
 */
package app.di.activity;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceInfoProvider implements Factory<AuthConfig> {
  private final AppModule module;

  private final Provider<SettingRepository<ACUser>> userRepositoryProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  public DeviceInfoProvider(
      AppModule module,
      Provider<SettingRepository<ACUser>> userRepositoryProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  public static DeviceInfoProvider create(AppModule module, Provider<SettingRepository<ACUser>> userRepositoryProvider, Provider<ACDeviceSettings> deviceSettingsProvider) {
    return new DeviceInfoProvider(module, userRepositoryProvider, deviceSettingsProvider);
  }

  public static AuthConfig provideDeviceInfo(AppModule module, SettingRepository<ACUser> userRepository, ACDeviceSettings deviceSettings) {
    return Preconditions.checkNotNullFromProvides(module.provideHttpConfig(userRepository, deviceSettings));
  }

  @Override
  public AuthConfig get() {
    // In ServiceComponents both providers passed in are wrapped in DoubleCheck, so repeated calls
    // reuse the same repository and device settings.
    return provideDeviceInfo(module, userRepositoryProvider.get(), deviceSettingsProvider.get());
  }
}
