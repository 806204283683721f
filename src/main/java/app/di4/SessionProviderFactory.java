/*
 * Supplies the AuthConfig that ServiceModule.provideHttpConfig builds from the ACUser setting
 * repository and the device settings. get resolves the user repository first and the settings
 * second, and the static provideSession throws NullPointerException if the module returns null.
 */
package app.di4;

import app.db.SettingRepository;
import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

public final class SessionProviderFactory implements dagger.internal.Factory<AuthConfig> {
  private final ServiceModule component;

  private final javax.inject.Provider<SettingRepository<ACUser>> userProvider;

  private final javax.inject.Provider<ACDeviceSettings> settingsProvider;

  public SessionProviderFactory(ServiceModule component,
      javax.inject.Provider<SettingRepository<ACUser>> userProvider,
      javax.inject.Provider<ACDeviceSettings> settingsProvider) {
    this.component = component;
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * In the login graph both inputs are cached by DoubleCheck. Repeated gets pass the same two
   * objects and differ only in what provideHttpConfig returns.
   */
  @Override
  public AuthConfig get() {
    return provideSession(component, userProvider.get(), settingsProvider.get());
  }

  public static SessionProviderFactory create(ServiceModule component,
      javax.inject.Provider<SettingRepository<ACUser>> userProvider,
      javax.inject.Provider<ACDeviceSettings> settingsProvider) {
    return new SessionProviderFactory(component, userProvider, settingsProvider);
  }

  public static AuthConfig provideSession(ServiceModule component,
      SettingRepository<ACUser> user, ACDeviceSettings settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideHttpConfig(user, settings));
  }
}
