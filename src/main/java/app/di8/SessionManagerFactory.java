/*
 * Dagger factory for AuthConfig: get() fetches the user repository and the device settings from
 * their providers and passes both to the module's provideHttpConfig. The factory holds only the
 * module and the two providers, so it never caches an AuthConfig. In DaggerAppComponent both
 * inputs come from DoubleCheck providers, so repeated calls rebuild the config around the same two
 * objects.
 */
package app.di8;

import app.db.SettingRepository;
import app.error.AuthConfig;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionManagerFactory implements Factory<AuthConfig> {
  private final ServiceModule module;

  private final Provider<SettingRepository<ACUser>> userRepositoryProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  public SessionManagerFactory(ServiceModule module,
      Provider<SettingRepository<ACUser>> userRepositoryProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  public static SessionManagerFactory create(ServiceModule module,
      Provider<SettingRepository<ACUser>> userRepositoryProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    return new SessionManagerFactory(module, userRepositoryProvider, deviceSettingsProvider);
  }

  public static AuthConfig provideSessionManager(ServiceModule module,
      SettingRepository<ACUser> userRepository, ACDeviceSettings deviceSettings) {
    // A null config from the module fails fast here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideHttpConfig(userRepository, deviceSettings));
  }

  @Override
  public AuthConfig get() {
    return provideSessionManager(module, userRepositoryProvider.get(), deviceSettingsProvider.get());
  }
}
