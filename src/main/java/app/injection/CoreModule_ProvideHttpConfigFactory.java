/*
 * Supplies AuthConfig by handing the current-user SettingRepository and the ACDeviceSettings, read
 * from their providers, to CoreModule.provideHttpConfig.
 */
package app.injection;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideHttpConfigFactory implements Factory<AuthConfig> {
  private final CoreModule module;

  /**
   * In the app component this is the cached repository built over the shared ACDbHelper, so every
   * AuthConfig reads the same user store.
   */
  private final Provider<SettingRepository<ACUser>> currentUserProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  public CoreModule_ProvideHttpConfigFactory(CoreModule module,
      Provider<SettingRepository<ACUser>> currentUserProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    this.module = module;
    this.currentUserProvider = currentUserProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  @Override
  public AuthConfig get() {
    // Not scoped: each RequestContext the component builds gets its own AuthConfig, though both
    // inputs are cached and so are the same objects every time.
    return provideInstance(module, currentUserProvider.get(), deviceSettingsProvider.get());
  }

  public static CoreModule_ProvideHttpConfigFactory create(CoreModule module,
      Provider<SettingRepository<ACUser>> currentUserProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider) {
    return new CoreModule_ProvideHttpConfigFactory(module, currentUserProvider, deviceSettingsProvider);
  }

  public static AuthConfig provideInstance(CoreModule module,
      SettingRepository<ACUser> currentUser, ACDeviceSettings deviceSettings) {
    // A null AuthConfig from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideHttpConfig(currentUser, deviceSettings));
  }
}
