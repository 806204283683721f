/*
 * Dagger factory for a BroadcastSender. Each get() resolves the Context provider and hands the
 * Context to AppModule.createRequestQueue through provideLocationProvider.
 */
package app.di13;

import android.content.Context;

import broadcast.BroadcastSender;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationProviderFactory implements Factory<BroadcastSender> {
    private final AppModule serviceModule;

    /**
     * Kept as a provider, so the Context is obtained on each get() rather than captured when the
     * factory is created.
     */
    private final Provider<Context> contextProvider;

    public LocationProviderFactory(AppModule serviceModule, Provider<Context> contextProvider) {
        this.serviceModule = serviceModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public BroadcastSender get() {
        return provideLocationProvider(serviceModule, contextProvider.get());
    }

    public static LocationProviderFactory create(AppModule serviceModule,
            Provider<Context> contextProvider) {
        return new LocationProviderFactory(serviceModule, contextProvider);
    }

    public static BroadcastSender provideLocationProvider(AppModule instance, Context context) {
        // A null BroadcastSender from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createRequestQueue(context));
    }
}
