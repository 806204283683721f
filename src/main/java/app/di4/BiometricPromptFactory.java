/*
 * Defers building the BiometricManager until get, which reads contextProvider and calls the static
 * provideBiometrics. That method passes the context to ServiceModule and throws
 * NullPointerException if the module returns null.
 */
package app.di4;

import android.content.Context;

/**
 * Supplies the androidx.biometric BiometricManager that ServiceModule.provideBiometricManager builds
 * from a context.
 */
public final class BiometricPromptFactory implements dagger.internal.Factory<androidx.biometric.BiometricManager> {
  private final ServiceModule component;

  private final javax.inject.Provider<Context> contextProvider;

  public BiometricPromptFactory(ServiceModule component, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  /**
   * Unscoped, so each get reruns provideBiometricManager. The login graph uses this only as an
   * input to the biometric authenticator.
   */
  @Override
  public androidx.biometric.BiometricManager get() {
    return provideBiometrics(component, contextProvider.get());
  }

  public static BiometricPromptFactory create(ServiceModule component,
      javax.inject.Provider<Context> contextProvider) {
    return new BiometricPromptFactory(component, contextProvider);
  }

  public static androidx.biometric.BiometricManager provideBiometrics(ServiceModule component,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideBiometricManager(context));
  }
}
