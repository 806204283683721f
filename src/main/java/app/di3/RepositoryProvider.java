/*
 * Dagger factory that combines the user setting repository and device settings through the module
 * into an AuthConfig. get resolves both inputs from their providers on each call, then passes them
 * to provide.
 */
package app.di3;

import app.db.SettingRepository;
import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AuthConfig from module.createHttpConfig.
 */
public final class RepositoryProvider implements Factory<AuthConfig> {
  private final ServiceModule module;

  private final Provider<SettingRepository<ACUser>> userRepositoryProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  public RepositoryProvider(ServiceModule module,
      Provider<SettingRepository<ACUser>> userRepositoryProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  public static RepositoryProvider create(ServiceModule module,
      Provider<SettingRepository<ACUser>> userRepositoryProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    return new RepositoryProvider(module, userRepositoryProvider, deviceSettingsProvider);
  }

  public static AuthConfig provide(ServiceModule module,
      SettingRepository<ACUser> userRepository, ACDeviceSettings deviceSettings) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // AuthConfig.
    return Preconditions.checkNotNullFromProvides(module.createHttpConfig(userRepository, deviceSettings));
  }

  @Override
  public AuthConfig get() {
    // The repository is resolved before the device settings; in FragmentComponent both come from
    // DoubleCheck providers, so repeated calls reuse the same inputs but still build a new
    // AuthConfig each time.
    return provide(module, userRepositoryProvider.get(), deviceSettingsProvider.get());
  }
}
