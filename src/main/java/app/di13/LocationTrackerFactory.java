package app.di13;

import android.content.Context;
import android.location.LocationManager;

import location.AndroidLocationClient;

/**
 * Factory for the Android location client dependency.
 */

public final class LocationTrackerFactory implements ht.d_2<AndroidLocationClient> {
    private final AppModule module;
    private final mt.a_2<Context> contextProvider;
    private final mt.a_2<LocationManager> locationManagerProvider;

    public LocationTrackerFactory(AppModule module, mt.a_2<Context> contextProvider,
            mt.a_2<LocationManager> locationManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.locationManagerProvider = locationManagerProvider;
    }

    public static LocationTrackerFactory create(AppModule module, mt.a_2<Context> contextProvider,
            mt.a_2<LocationManager> locationManagerProvider) {
        return new LocationTrackerFactory(module, contextProvider, locationManagerProvider);
    }

    /**
     * Builds the AndroidLocationClient through AppModule.createLocationProvider, which wraps the
     * supplied LocationManager.
     */
    public static AndroidLocationClient provideAndroidLocationClient(AppModule module,
            Context context, LocationManager service) {
        return ht.g_2.e(module.createLocationProvider(context, service));
    }

    @Override
    public AndroidLocationClient get() {
        // The LocationManager provider is read on each get(), along with the context.
        return provideAndroidLocationClient(module, contextProvider.get(), locationManagerProvider.get());
    }
}
