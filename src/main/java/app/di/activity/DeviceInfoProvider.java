package app.di.activity;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds AuthConfig from the user repository and device settings through module.provideHttpConfig.
 */
public final class DeviceInfoProvider implements Factory<AuthConfig> {
  private final AppModule module;

  private final Provider<SettingRepository<ACUser>> arg0Provider;

  private final Provider<ACDeviceSettings> arg1Provider;

  public DeviceInfoProvider(
      AppModule module,
      Provider<SettingRepository<ACUser>> arg0Provider,
      Provider<ACDeviceSettings> arg1Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
  }

  public static DeviceInfoProvider create(AppModule module, Provider<SettingRepository<ACUser>> arg0Provider, Provider<ACDeviceSettings> arg1Provider) {
    return new DeviceInfoProvider(module, arg0Provider, arg1Provider);
  }

  /**
   * The module must not return null: checkNotNullFromProvides throws NullPointerException.
   */
  public static AuthConfig provideDeviceInfo(AppModule module, SettingRepository<ACUser> arg0, ACDeviceSettings arg1) {
    return Preconditions.checkNotNullFromProvides(module.provideHttpConfig(arg0, arg1));
  }

  @Override
  public AuthConfig get() {
    // Both inputs are resolved on every get. With their DoubleCheck wrappers in ServiceComponents
    // they resolve to the same instances each time.
    return provideDeviceInfo(module, arg0Provider.get(), arg1Provider.get());
  }
}
