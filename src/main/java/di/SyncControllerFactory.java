/*
 * Dagger factory for AuthConfig: get resolves the current user's SettingRepository and then the
 * ACDeviceSettings, and passes both to the module's provideHttpConfig through the static
 * provideSyncController. Nothing is cached here, so each get yields a new AuthConfig, and a null
 * module result throws NullPointerException.
 */
package di;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncControllerFactory implements Factory<AuthConfig> {
  private final AppServiceModule module;

  private final Provider<SettingRepository<ACUser>> userRepositoryProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  public SyncControllerFactory(AppServiceModule module,
      Provider<SettingRepository<ACUser>> userRepositoryProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  @Override
  public AuthConfig get() {
    // The repository is resolved first, so in the app component this also creates the cached
    // database helper before the device settings are read.
    return provideSyncController(module, userRepositoryProvider.get(), deviceSettingsProvider.get());
  }

  public static SyncControllerFactory create(AppServiceModule module,
      Provider<SettingRepository<ACUser>> userRepositoryProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    return new SyncControllerFactory(module, userRepositoryProvider, deviceSettingsProvider);
  }

  public static AuthConfig provideSyncController(AppServiceModule instance,
      SettingRepository<ACUser> userRepository, ACDeviceSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpConfig(userRepository, settings));
  }
}
