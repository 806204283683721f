/*
 * Dagger factory that builds a LocationListener through AppModule2.createNotificationHelper from a
 * context and a LocationTracker. AppModule.createGeofenceStore returns a LocationTracker backed by
 * GeofenceManager, the same type this factory's second provider supplies. Each get resolves both
 * providers and rejects a null listener with NullPointerException.
 */
package app.di13;

import android.content.Context;

import device.LocationListener;
import device.LocationTracker;

/**
 * Factory for Geofence Tracker dependency.
 */

public final class GeofenceTrackerFactory implements dagger.internal.Factory<LocationListener> {
    private final AppModule2 module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<LocationTracker> geofenceStoreProvider;

    public GeofenceTrackerFactory(AppModule2 module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<LocationTracker> geofenceStoreProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.geofenceStoreProvider = geofenceStoreProvider;
    }

    public static GeofenceTrackerFactory create(AppModule2 module,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<LocationTracker> geofenceStoreProvider) {
        return new GeofenceTrackerFactory(module, contextProvider, geofenceStoreProvider);
    }

    public static LocationListener provideGeofenceTracker(AppModule2 module, Context context,
            LocationTracker geofenceStore) {
        // The context is passed first and the geofence store second.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createNotificationHelper(context, geofenceStore));
    }

    @Override
    public LocationListener get() {
        // The context provider is evaluated before the geofence store provider, because Java
        // evaluates arguments left to right.
        return provideGeofenceTracker(module, contextProvider.get(), geofenceStoreProvider.get());
    }
}
