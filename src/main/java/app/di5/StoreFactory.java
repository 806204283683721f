package app.di5;

import app.http.RequestContext;
import app.location2.LocationTrackingApi;

/**
 * Supplies LocationTrackingApi from provideRemoteDataSource, taking the request context and the
 * Object from helperProvider as its tag.
 */
public final class StoreFactory implements dagger.internal.Factory<LocationTrackingApi> {
    private final DataModule module;
    private final javax.inject.Provider<RequestContext> syncServiceProvider;
    private final javax.inject.Provider<Object> helperProvider;

    public StoreFactory(DataModule dataModule, javax.inject.Provider<RequestContext> syncServiceProvider,
                        javax.inject.Provider<Object> helperProvider) {
        this.module = dataModule;
        this.syncServiceProvider = syncServiceProvider;
        this.helperProvider = helperProvider;
    }

    public static StoreFactory create(DataModule dataModule, javax.inject.Provider<RequestContext> syncServiceProvider,
                                      javax.inject.Provider<Object> helperProvider) {
        return new StoreFactory(dataModule, syncServiceProvider, helperProvider);
    }

    public static LocationTrackingApi provideStore(DataModule dataModule,
                                                   RequestContext syncService, Object tag) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideRemoteDataSource(syncService, tag));
    }

    /**
     * Reads both providers on each call, and neither value is kept.
     */
    @Override
    public LocationTrackingApi get() {
        return provideStore(module, syncServiceProvider.get(), helperProvider.get());
    }
}
