/*
 * Supplies a BiometricCipherHelper from the module's argument-free provideCryptoEngine; get()
 * forwards to the static provideModuleService, which null-checks the result.
 */
package app.di4;

import biometric.BiometricCipherHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleServiceFactory implements Factory<BiometricCipherHelper> {
  private final ServiceModule module;

  public ModuleServiceFactory(ServiceModule module) {
    this.module = module;
  }

  public static ModuleServiceFactory create(ServiceModule module) {
    return new ModuleServiceFactory(module);
  }

  public static BiometricCipherHelper provideModuleService(ServiceModule instance) {
    // A null from the module throws NullPointerException; each get() calls the module again.
    return Preconditions.checkNotNullFromProvides(instance.provideCryptoEngine());
  }

  @Override
  public BiometricCipherHelper get() {
    return provideModuleService(module);
  }
}
