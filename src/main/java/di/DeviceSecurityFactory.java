/*
 * Dagger factory for BiometricAuthenticator. get resolves five providers (user config,
 * BiometricManager, device settings, auth state store and cipher helper) and passes their values
 * in that order to the module's provideConfigurationManager through the static
 * provideDeviceSecurity. The factory keeps no result, so each get builds a new authenticator and
 * resolves every unscoped dependency again. The app component wraps it in DoubleCheck to keep one
 * instance. A null from the module throws NullPointerException.
 */
package di;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import app.user.config2.UserConfigRepository;
import auth.AuthStateStore;
import biometric.BiometricCipherHelper;
import biometric.BiometricAuthenticator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceSecurityFactory implements Factory<BiometricAuthenticator> {
  private final AppServiceModule module;

  private final Provider<UserConfigRepository> userConfigProvider;

  private final Provider<androidx.biometric.BiometricManager> biometricManagerProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  private final Provider<AuthStateStore> authStateStoreProvider;

  private final Provider<BiometricCipherHelper> biometricCipherProvider;

  public DeviceSecurityFactory(AppServiceModule module,
      Provider<UserConfigRepository> userConfigProvider,
      Provider<androidx.biometric.BiometricManager> biometricManagerProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider,
      Provider<AuthStateStore> authStateStoreProvider,
      Provider<BiometricCipherHelper> biometricCipherProvider) {
    this.module = module;
    this.userConfigProvider = userConfigProvider;
    this.biometricManagerProvider = biometricManagerProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
    this.authStateStoreProvider = authStateStoreProvider;
    this.biometricCipherProvider = biometricCipherProvider;
  }

  @Override
  public BiometricAuthenticator get() {
    // Java evaluates these arguments left to right, so the user config, and with it the request
    // context chain, is resolved before the biometric manager. A failure there stops the remaining
    // providers from being read.
    return provideDeviceSecurity(module, userConfigProvider.get(), biometricManagerProvider.get(), deviceSettingsProvider.get(), authStateStoreProvider.get(), biometricCipherProvider.get());
  }

  public static DeviceSecurityFactory create(AppServiceModule module,
      Provider<UserConfigRepository> userConfigProvider,
      Provider<androidx.biometric.BiometricManager> biometricManagerProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider,
      Provider<AuthStateStore> authStateStoreProvider,
      Provider<BiometricCipherHelper> biometricCipherProvider) {
    return new DeviceSecurityFactory(module, userConfigProvider, biometricManagerProvider, deviceSettingsProvider, authStateStoreProvider, biometricCipherProvider);
  }

  public static BiometricAuthenticator provideDeviceSecurity(AppServiceModule instance,
      UserConfigRepository userConfig, androidx.biometric.BiometricManager biometricManager,
      ACDeviceSettings settings, AuthStateStore authState, BiometricCipherHelper cipher) {
    // Can be called directly with values already resolved, skipping the providers, and applies the
    // same null check.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigurationManager(userConfig, biometricManager, settings, authState, cipher));
  }
}
