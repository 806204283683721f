/*
 * Creates the BiometricAuthenticator by passing six dependencies to ServiceModule2's
 * createSecureStore, and rejects a null result with NullPointerException.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import androidx.biometric.BiometricManager;
import app.user.config2.UserConfigRepository;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;
import auth.AuthStateStore;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class PolicyFactory {
  /**
   * Arguments are forwarded by position in this order: UserConfigRepository, BiometricManager,
   * ACDeviceSettings, AuthStateStore, BiometricCipherHelper, CoroutineDispatcher. Any reordering
   * of these parameters must match createSecureStore.
   */
  public static BiometricAuthenticator provide(ServiceModule2 instance,
      UserConfigRepository retryInterceptor, BiometricManager cryptography,
      ACDeviceSettings cupboard, AuthStateStore visitEventLogger,
      BiometricCipherHelper mediaAnalyticsHelper, CoroutineDispatcher validator) {
    return Preconditions.checkNotNullFromProvides(instance.createSecureStore(retryInterceptor, cryptography, cupboard, visitEventLogger, mediaAnalyticsHelper, validator));
  }
}
