/*
 * Returns the result of ServiceModule2's createBatteryMonitor as the AuthStateStore, and throws
 * NullPointerException when it is null.
 */
package app.di13;

import auth.AuthStateStore;
import dagger.internal.Preconditions;

public final class ProfileFactory {
  public static AuthStateStore provide(ServiceModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.createBatteryMonitor());
  }
}
