/*
 * Produces the AuthConfig by passing the user repository and device settings to
 * VisitModule.provideHttpConfig, and raises an exception if the module returns null. Only the
 * static method works, because get() always throws and no module is held.
 */
package app.di.emergency;

import app.db.SettingRepository;
import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDeviceFactory implements Factory<AuthConfig> {

  public static AuthConfig provideHttpConfig(VisitModule instance,
      SettingRepository<ACUser> user, ACDeviceSettings deviceSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpConfig(user, deviceSettings));
  }

  @Override
  public AuthConfig get() {
    throw new IllegalStateException("Must be initialized with a VisitModule instance.");
  }
}
