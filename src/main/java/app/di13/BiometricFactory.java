/*
 * Returns the result of ServiceModule2's createBiometricAuth as a BiometricManager, and throws
 * NullPointerException if that result is null.
 */
package app.di13;

import androidx.biometric.BiometricManager;
import dagger.internal.Preconditions;

public final class BiometricFactory {
  public static BiometricManager provide(ServiceModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.createBiometricAuth());
  }
}
