/*
 * Dagger factory for a LocationTracker. Each get() resolves the Context provider and passes the
 * Context to AppModule2.createGeofenceManager through provideDeviceStore.
 */
package app.di13;

import android.content.Context;

import device.LocationTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceStoreFactory implements Factory<LocationTracker> {
    private final AppModule2 module;

    private final Provider<Context> contextProvider;

    public DeviceStoreFactory(AppModule2 module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationTracker get() {
        // The Context is fetched on each call, so each LocationTracker is built from whatever
        // Context the provider returns at that moment.
        return provideDeviceStore(module, contextProvider.get());
    }

    public static DeviceStoreFactory create(AppModule2 module, Provider<Context> contextProvider) {
        return new DeviceStoreFactory(module, contextProvider);
    }

    public static LocationTracker provideDeviceStore(AppModule2 instance, Context context) {
        // NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.createGeofenceManager(context));
    }
}
