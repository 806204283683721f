/*
 * Supplies ACUserPermissions from the module's provideUserPermissions, given an ACUserConfig.
 * get() reads the config from its provider and passes it to the static provideUserPermissions,
 * which null-checks the result.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserPermissionsFactory implements Factory<ACUserPermissions> {
  private final ServiceModule module;

  private final Provider<ACUserConfig> userConfigProvider;

  public UserPermissionsFactory(ServiceModule module,
      Provider<ACUserConfig> userConfigProvider) {
    this.module = module;
    this.userConfigProvider = userConfigProvider;
  }

  public static UserPermissionsFactory create(ServiceModule module,
      Provider<ACUserConfig> userConfigProvider) {
    return new UserPermissionsFactory(module, userConfigProvider);
  }

  public static ACUserPermissions provideUserPermissions(ServiceModule instance,
      ACUserConfig userConfig) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUserPermissions(userConfig));
  }

  @Override
  public ACUserPermissions get() {
    // Permissions are rebuilt from whatever config the provider returns on each call; none are
    // cached here.
    return provideUserPermissions(module, userConfigProvider.get());
  }
}
