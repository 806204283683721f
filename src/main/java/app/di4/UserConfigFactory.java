/*
 * Supplies an ACUserConfig from the module's argument-free provideUserConfig; get() forwards to
 * the static provideUserConfig, which throws NullPointerException when the module returns null.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserConfigFactory implements Factory<ACUserConfig> {
  private final ServiceModule module;

  public UserConfigFactory(ServiceModule module) {
    this.module = module;
  }

  public static UserConfigFactory create(ServiceModule module) {
    return new UserConfigFactory(module);
  }

  public static ACUserConfig provideUserConfig(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserConfig());
  }

  @Override
  public ACUserConfig get() {
    // Each call asks the module again; nothing is kept here.
    return provideUserConfig(module);
  }
}
