/*
 * Dagger factory for BiometricCipherHelper: each get calls the module's provideCryptoEngine with
 * no arguments and no caching, and checkNotNullFromProvides throws NullPointerException if it
 * returns null.
 */
package di;

import biometric.BiometricCipherHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<BiometricCipherHelper> {
  private final AppServiceModule module;

  public SettingsFactory(AppServiceModule module) {
    this.module = module;
  }

  @Override
  public BiometricCipherHelper get() {
    return provideSettings(module);
  }

  public static SettingsFactory create(AppServiceModule module) {
    return new SettingsFactory(module);
  }

  public static BiometricCipherHelper provideSettings(AppServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCryptoEngine());
  }
}
