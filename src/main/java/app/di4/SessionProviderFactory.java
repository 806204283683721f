package app.di4;

import app.db.SettingRepository;
import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

/**
 * Supplies the AuthConfig that ServiceModule.provideHttpConfig builds from the user repository and
 * the device settings.
 */
public final class SessionProviderFactory implements ht.d_2<AuthConfig> {
  private final ServiceModule component;

  private final mt.a_2<SettingRepository<ACUser>> userProvider;

  private final mt.a_2<ACDeviceSettings> settingsProvider;

  public SessionProviderFactory(ServiceModule component,
      mt.a_2<SettingRepository<ACUser>> userProvider,
      mt.a_2<ACDeviceSettings> settingsProvider) {
    this.component = component;
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AuthConfig get() {
    // Both providers are resolved on every call, so each get calls the module again.
    return provideSession(component, userProvider.get(), settingsProvider.get());
  }

  public static SessionProviderFactory create(ServiceModule component,
      mt.a_2<SettingRepository<ACUser>> userProvider,
      mt.a_2<ACDeviceSettings> settingsProvider) {
    return new SessionProviderFactory(component, userProvider, settingsProvider);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static AuthConfig provideSession(ServiceModule component,
      SettingRepository<ACUser> user, ACDeviceSettings settings) {
    return ht.g_2.e(component.provideHttpConfig(user, settings));
  }
}
