package app.di4;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import app.user.config2.UserConfigRepository;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;

/**
 * Supplies the BiometricAuthenticator built from user config, the biometric d_2 instance, device
 * settings, the auth state store and the cipher helper.
 */
public final class SecurityManagerFactory implements dagger.internal.Factory<BiometricAuthenticator> {
  private final ServiceModule component;

  private final javax.inject.Provider<UserConfigRepository> analyticsProvider;

  private final javax.inject.Provider<androidx.biometric.BiometricManager> biometricsProvider;

  private final javax.inject.Provider<ACDeviceSettings> settingsProvider;

  private final javax.inject.Provider<AuthStateStore> authStoreProvider;

  /**
   * This field is named sessionProvider but holds the BiometricCipherHelper provider.
   */
  private final javax.inject.Provider<BiometricCipherHelper> sessionProvider;

  public SecurityManagerFactory(ServiceModule component,
      javax.inject.Provider<UserConfigRepository> analyticsProvider,
      javax.inject.Provider<androidx.biometric.BiometricManager> biometricsProvider,
      javax.inject.Provider<ACDeviceSettings> settingsProvider, javax.inject.Provider<AuthStateStore> authStoreProvider,
      javax.inject.Provider<BiometricCipherHelper> sessionProvider) {
    this.component = component;
    this.analyticsProvider = analyticsProvider;
    this.biometricsProvider = biometricsProvider;
    this.settingsProvider = settingsProvider;
    this.authStoreProvider = authStoreProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BiometricAuthenticator get() {
    // All five providers are resolved on every call, in argument order, so each get calls the
    // module again.
    return provideSecurityManager(component, analyticsProvider.get(), biometricsProvider.get(), settingsProvider.get(), authStoreProvider.get(), sessionProvider.get());
  }

  /**
   * The argument order must match the constructor and the module method. The login graph passes
   * syncProvider, baseProvider, settingsProvider, authStateStoreProvider and moduleServiceProvider
   * in that order.
   */
  public static SecurityManagerFactory create(ServiceModule component,
      javax.inject.Provider<UserConfigRepository> analyticsProvider,
      javax.inject.Provider<androidx.biometric.BiometricManager> biometricsProvider,
      javax.inject.Provider<ACDeviceSettings> settingsProvider, javax.inject.Provider<AuthStateStore> authStoreProvider,
      javax.inject.Provider<BiometricCipherHelper> sessionProvider) {
    return new SecurityManagerFactory(component, analyticsProvider, biometricsProvider, settingsProvider, authStoreProvider, sessionProvider);
  }

  /**
   * Static so the binding can be used without a factory instance. The arguments go to
   * provideBiometricAuthenticator unchanged and in order.
   */
  public static BiometricAuthenticator provideSecurityManager(ServiceModule component,
      UserConfigRepository analytics, androidx.biometric.BiometricManager biometrics,
      ACDeviceSettings settings, AuthStateStore authStore, BiometricCipherHelper session) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideBiometricAuthenticator(analytics, biometrics, settings, authStore, session));
  }
}
