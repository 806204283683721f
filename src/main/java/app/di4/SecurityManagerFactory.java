/*
 * Defers building the biometric authenticator until get. The factory keeps the module and five
 * providers, and get resolves them in field order. It passes the values to the static
 * provideSecurityManager, which calls ServiceModule.provideBiometricAuthenticator and rejects a
 * null result. Nothing is cached here, so the caller's graph decides how often the module method
 * runs.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import app.user.config2.UserConfigRepository;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;

/**
 * Supplies the BiometricAuthenticator built from user config, the BiometricManager, device
 * settings, the auth state store and the cipher helper.
 */
public final class SecurityManagerFactory implements dagger.internal.Factory<BiometricAuthenticator> {
  private final ServiceModule component;

  private final javax.inject.Provider<UserConfigRepository> userConfigProvider;

  private final javax.inject.Provider<androidx.biometric.BiometricManager> biometricsProvider;

  private final javax.inject.Provider<ACDeviceSettings> settingsProvider;

  private final javax.inject.Provider<AuthStateStore> authStoreProvider;

  private final javax.inject.Provider<BiometricCipherHelper> cipherHelperProvider;

  /**
   * Stores the providers without calling them, so no input is built until get.
   */
  public SecurityManagerFactory(ServiceModule component,
      javax.inject.Provider<UserConfigRepository> userConfigProvider,
      javax.inject.Provider<androidx.biometric.BiometricManager> biometricsProvider,
      javax.inject.Provider<ACDeviceSettings> settingsProvider, javax.inject.Provider<AuthStateStore> authStoreProvider,
      javax.inject.Provider<BiometricCipherHelper> cipherHelperProvider) {
    this.component = component;
    this.userConfigProvider = userConfigProvider;
    this.biometricsProvider = biometricsProvider;
    this.settingsProvider = settingsProvider;
    this.authStoreProvider = authStoreProvider;
    this.cipherHelperProvider = cipherHelperProvider;
  }

  /**
   * Each get resolves all five providers. In the login graph the cipher helper and the settings
   * come from DoubleCheck and are shared. The user config repository, BiometricManager and auth
   * store rerun their module methods on every call.
   */
  @Override
  public BiometricAuthenticator get() {
    return provideSecurityManager(component, userConfigProvider.get(), biometricsProvider.get(), settingsProvider.get(), authStoreProvider.get(), cipherHelperProvider.get());
  }

  /**
   * The argument order must match the constructor and the module method. The login graph passes
   * userConfigRepositoryProvider, biometricManagerProvider, settingsProvider,
   * authStateStoreProvider and biometricCipherHelperProvider in that order.
   */
  public static SecurityManagerFactory create(ServiceModule component,
      javax.inject.Provider<UserConfigRepository> userConfigProvider,
      javax.inject.Provider<androidx.biometric.BiometricManager> biometricsProvider,
      javax.inject.Provider<ACDeviceSettings> settingsProvider, javax.inject.Provider<AuthStateStore> authStoreProvider,
      javax.inject.Provider<BiometricCipherHelper> cipherHelperProvider) {
    return new SecurityManagerFactory(component, userConfigProvider, biometricsProvider, settingsProvider, authStoreProvider, cipherHelperProvider);
  }

  /**
   * Callable without a factory. A null from provideBiometricAuthenticator becomes a
   * NullPointerException thrown here, not later at a use site.
   */
  public static BiometricAuthenticator provideSecurityManager(ServiceModule component,
      UserConfigRepository userConfig, androidx.biometric.BiometricManager biometrics,
      ACDeviceSettings settings, AuthStateStore authStore, BiometricCipherHelper cipherHelper) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideBiometricAuthenticator(userConfig, biometrics, settings, authStore, cipherHelper));
  }
}
