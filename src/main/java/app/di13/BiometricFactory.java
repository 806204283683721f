package app.di13;

import androidx.biometric.d_2;
import dagger.internal.Preconditions;

public final class BiometricFactory {
  public static d_2 provide(ServiceModule2 instance) {
    // Static only. A null from createBiometricAuth throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createBiometricAuth());
  }
}
