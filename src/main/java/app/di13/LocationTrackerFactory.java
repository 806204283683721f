/*
 * Dagger factory for the AndroidLocationClient built by AppModule.createLocationProvider. Its
 * LocationManager input has the type returned by AppModule.createLocationService, which reads it
 * from Context.LOCATION_SERVICE. The client it produces is the adapter argument of
 * AppModule.createLocationClient.
 */
package app.di13;

import android.content.Context;
import android.location.LocationManager;

import location.AndroidLocationClient;

/**
 * Factory for the Android location client dependency.
 */

public final class LocationTrackerFactory implements dagger.internal.Factory<AndroidLocationClient> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<LocationManager> locationManagerProvider;

    public LocationTrackerFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<LocationManager> locationManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.locationManagerProvider = locationManagerProvider;
    }

    public static LocationTrackerFactory create(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<LocationManager> locationManagerProvider) {
        return new LocationTrackerFactory(module, contextProvider, locationManagerProvider);
    }

    public static AndroidLocationClient provideAndroidLocationClient(AppModule module,
            Context context, LocationManager service) {
        // checkNotNullFromProvides only checks the returned client; a null LocationManager from
        // the provider is passed through unchecked.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createLocationProvider(context, service));
    }

    @Override
    public AndroidLocationClient get() {
        // Both providers are resolved on every get, so nothing is cached in this factory.
        return provideAndroidLocationClient(module, contextProvider.get(), locationManagerProvider.get());
    }
}
