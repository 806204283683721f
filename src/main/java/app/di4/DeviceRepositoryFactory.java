package app.di4;

import app.employee.api.AuthService;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import session.KeycloakAuthApi;

/**
 * Supplies the Keycloak auth API that ServiceModule.provideSessionAdapter builds from the auth
 * service and device settings.
 */
public final class DeviceRepositoryFactory implements ht.d_2<KeycloakAuthApi> {
  private final ServiceModule component;

  private final mt.a_2<AuthService> databaseProvider;

  private final mt.a_2<ACDeviceSettings> settingsProvider;

  public DeviceRepositoryFactory(ServiceModule component,
      mt.a_2<AuthService> databaseProvider, mt.a_2<ACDeviceSettings> settingsProvider) {
    this.component = component;
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public KeycloakAuthApi get() {
    // Both providers are resolved on every call, so each get calls the module again.
    return provideDeviceRepository(component, databaseProvider.get(), settingsProvider.get());
  }

  public static DeviceRepositoryFactory create(ServiceModule component,
      mt.a_2<AuthService> databaseProvider, mt.a_2<ACDeviceSettings> settingsProvider) {
    return new DeviceRepositoryFactory(component, databaseProvider, settingsProvider);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static KeycloakAuthApi provideDeviceRepository(ServiceModule component,
      AuthService database, ACDeviceSettings settings) {
    return ht.g_2.e(component.provideSessionAdapter(database, settings));
  }
}
