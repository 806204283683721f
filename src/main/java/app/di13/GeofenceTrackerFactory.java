package app.di13;

import android.content.Context;

import device.LocationListener;
import device.LocationTracker;

/**
 * Factory for Geofence Tracker dependency.
 */

public final class GeofenceTrackerFactory implements ht.d_2<LocationListener> {
    private final AppModule2 module;
    private final mt.a_2<Context> contextProvider;
    private final mt.a_2<LocationTracker> geofenceStoreProvider;

    public GeofenceTrackerFactory(AppModule2 module, mt.a_2<Context> contextProvider,
            mt.a_2<LocationTracker> geofenceStoreProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.geofenceStoreProvider = geofenceStoreProvider;
    }

    public static GeofenceTrackerFactory create(AppModule2 module,
            mt.a_2<Context> contextProvider,
            mt.a_2<LocationTracker> geofenceStoreProvider) {
        return new GeofenceTrackerFactory(module, contextProvider, geofenceStoreProvider);
    }

    /**
     * The listener is built by createNotificationHelper on AppModule2, from the context and the
     * LocationTracker.
     */
    public static LocationListener provideGeofenceTracker(AppModule2 module, Context context,
            LocationTracker geofenceStore) {
        return ht.g_2.e(module.createNotificationHelper(context, geofenceStore));
    }

    @Override
    public LocationListener get() {
        // Both providers are read on every call, context first and then the tracker, to match the
        // parameter order of provideGeofenceTracker.
        return provideGeofenceTracker(module, contextProvider.get(), geofenceStoreProvider.get());
    }
}
