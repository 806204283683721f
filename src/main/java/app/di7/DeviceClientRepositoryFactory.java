/*
 * Supplies the AuthConfig by combining the ACUser setting repository and the device settings
 * through ServiceProvider.createHttpConfig. get resolves both providers, the user repository first
 * since Java evaluates arguments left to right. provideInstance rejects a null result with
 * NullPointerException.
 */
package app.di7;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceClientRepositoryFactory implements Factory<AuthConfig> {
  private final ServiceProvider component;

  private final Provider<SettingRepository<ACUser>> userRepository;

  private final Provider<ACDeviceSettings> deviceSettings;

  public DeviceClientRepositoryFactory(
          ServiceProvider component,
      Provider<SettingRepository<ACUser>> userRepository,
      Provider<ACDeviceSettings> deviceSettings) {
    this.component = component;
    this.userRepository = userRepository;
    this.deviceSettings = deviceSettings;
  }

  public static DeviceClientRepositoryFactory create(
          ServiceProvider component,
      Provider<SettingRepository<ACUser>> userRepository,
      Provider<ACDeviceSettings> deviceSettings) {
    return new DeviceClientRepositoryFactory(component, userRepository, deviceSettings);
  }

  public static AuthConfig provideInstance(ServiceProvider component,
      SettingRepository<ACUser> userRepository, ACDeviceSettings deviceSettings) {
    return Preconditions.checkNotNullFromProvides(component.createHttpConfig(userRepository, deviceSettings));
  }

  @Override
  public AuthConfig get() {
    // In DaggerClientIdentificationComponent both inputs come from DoubleCheck-wrapped providers,
    // so repeated calls reuse the same repository and settings objects while still invoking
    // createHttpConfig each time.
    return provideInstance(component, userRepository.get(), deviceSettings.get());
  }
}
