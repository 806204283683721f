/*
 * Supplies the KeycloakAuthApi that ServiceModule.provideSessionAdapter builds from an AuthService
 * and the device settings. get resolves the auth service first and the settings second, and the
 * static provideDeviceRepository rejects a null module result.
 */
package app.di4;

import app.employee.api.AuthService;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import session.KeycloakAuthApi;

public final class DeviceRepositoryFactory implements dagger.internal.Factory<KeycloakAuthApi> {
  private final ServiceModule component;

  private final javax.inject.Provider<AuthService> authServiceProvider;

  private final javax.inject.Provider<ACDeviceSettings> settingsProvider;

  public DeviceRepositoryFactory(ServiceModule component,
      javax.inject.Provider<AuthService> authServiceProvider, javax.inject.Provider<ACDeviceSettings> settingsProvider) {
    this.component = component;
    this.authServiceProvider = authServiceProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * In the login graph authServiceProvider is itself unscoped. Each get here therefore also reruns
   * the request context and auth service module methods before provideSessionAdapter runs.
   */
  @Override
  public KeycloakAuthApi get() {
    return provideDeviceRepository(component, authServiceProvider.get(), settingsProvider.get());
  }

  public static DeviceRepositoryFactory create(ServiceModule component,
      javax.inject.Provider<AuthService> authServiceProvider, javax.inject.Provider<ACDeviceSettings> settingsProvider) {
    return new DeviceRepositoryFactory(component, authServiceProvider, settingsProvider);
  }

  public static KeycloakAuthApi provideDeviceRepository(ServiceModule component,
      AuthService authService, ACDeviceSettings settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideSessionAdapter(authService, settings));
  }
}
