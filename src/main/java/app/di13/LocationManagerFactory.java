/*
 * Dagger factory for the platform LocationManager. Each get() resolves a Context and asks
 * AppModule.createLocationService for the manager through provideLocationManager.
 */
package app.di13;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationManagerFactory implements Factory<LocationManager> {
    private final AppModule serviceModule;

    private final Provider<Context> contextProvider;

    public LocationManagerFactory(AppModule serviceModule, Provider<Context> contextProvider) {
        this.serviceModule = serviceModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationManager get() {
        // The module decides how the LocationManager is obtained from the Context; this factory
        // only forwards the Context it receives.
        return provideLocationManager(serviceModule, contextProvider.get());
    }

    public static LocationManagerFactory create(AppModule serviceModule,
            Provider<Context> contextProvider) {
        return new LocationManagerFactory(serviceModule, contextProvider);
    }

    public static LocationManager provideLocationManager(AppModule instance, Context context) {
        // A null result from createLocationService becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.createLocationService(context));
    }
}
