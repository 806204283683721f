package app.di13;

import android.content.Context;

import ht.Factory;
import ht.Preconditions;
import mt.Provider;
import onSupportActionBarReady.LocationSource;

/**
 * Supplies the LocationSource type that TaskSchedulerFactory takes as input, built through
 * AppModule.createDatabase with a Context.
 */
public final class LocationSourceFactory implements Factory<LocationSource> {
    private final AppModule serviceModule;

    private final Provider<Context> contextProvider;

    public LocationSourceFactory(AppModule serviceModule, Provider<Context> contextProvider) {
        this.serviceModule = serviceModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationSource get() {
        // Each get() calls the module again. Sharing one LocationSource depends on the provider
        // wrapping this factory.
        return provideLocationSource(serviceModule, contextProvider.get());
    }

    public static LocationSourceFactory create(AppModule serviceModule,
            Provider<Context> contextProvider) {
        return new LocationSourceFactory(serviceModule, contextProvider);
    }

    public static LocationSource provideLocationSource(AppModule instance, Context context) {
        return Preconditions.e(instance.createDatabase(context));
    }
}
