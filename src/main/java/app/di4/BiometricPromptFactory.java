package app.di4;

import android.content.Context;

/**
 * Supplies the androidx.biometric d_2 instance that ServiceModule.provideBiometricManager builds
 * from a context.
 */
public final class BiometricPromptFactory implements ht.d_2<androidx.biometric.d_2> {
  private final ServiceModule component;

  private final mt.a_2<Context> contextProvider;

  public BiometricPromptFactory(ServiceModule component, mt.a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public androidx.biometric.d_2 get() {
    // The context is resolved on every call, so each get calls the module again.
    return provideBiometrics(component, contextProvider.get());
  }

  public static BiometricPromptFactory create(ServiceModule component,
      mt.a_2<Context> contextProvider) {
    return new BiometricPromptFactory(component, contextProvider);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static androidx.biometric.d_2 provideBiometrics(ServiceModule component,
      Context context) {
    return ht.g_2.e(component.provideBiometricManager(context));
  }
}
