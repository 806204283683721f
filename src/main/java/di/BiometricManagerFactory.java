/*
 * Dagger factory for androidx BiometricManager: each get resolves the current Context and passes
 * it to the module's provideBiometricManager, building a new result on every call. A null return
 * makes checkNotNullFromProvides throw NullPointerException.
 */
package di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BiometricManagerFactory implements Factory<androidx.biometric.BiometricManager> {
  private final AppServiceModule module;

  private final Provider<Context> contextProvider;

  public BiometricManagerFactory(AppServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public androidx.biometric.BiometricManager get() {
    return provideBiometricManager(module, contextProvider.get());
  }

  public static BiometricManagerFactory create(AppServiceModule module,
      Provider<Context> contextProvider) {
    return new BiometricManagerFactory(module, contextProvider);
  }

  /**
   * Can be called without a provider when the context is already at hand, and applies the same
   * null check.
   */
  public static androidx.biometric.BiometricManager provideBiometricManager(AppServiceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideBiometricManager(context));
  }
}
