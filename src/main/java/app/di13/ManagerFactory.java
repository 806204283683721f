/*
 * Asks AppModule's createGeofenceStore for a LocationTracker built from the given Context, and
 * throws NullPointerException on a null result.
 */
package app.di13;

import android.content.Context;

import device.LocationTracker;
import dagger.internal.Preconditions;

public final class ManagerFactory {
  public static LocationTracker provide(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createGeofenceStore(context));
  }
}
