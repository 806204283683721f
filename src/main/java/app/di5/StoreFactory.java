package app.di5;

import app.http.RequestContext;
import app.location2.LocationTrackingApi;

/**
 * Supplies LocationTrackingApi from provideRemoteDataSource, taking the request context and the
 * Object from helperProvider as its tag.
 */
public final class StoreFactory implements ht.d_2<LocationTrackingApi> {
    private final DataModule module;
    private final mt.a_2<RequestContext> syncServiceProvider;
    private final mt.a_2<Object> helperProvider;

    public StoreFactory(DataModule dataModule, mt.a_2<RequestContext> syncServiceProvider,
                        mt.a_2<Object> helperProvider) {
        this.module = dataModule;
        this.syncServiceProvider = syncServiceProvider;
        this.helperProvider = helperProvider;
    }

    public static StoreFactory create(DataModule dataModule, mt.a_2<RequestContext> syncServiceProvider,
                                      mt.a_2<Object> helperProvider) {
        return new StoreFactory(dataModule, syncServiceProvider, helperProvider);
    }

    public static LocationTrackingApi provideStore(DataModule dataModule,
                                                   RequestContext syncService, Object tag) {
        return ht.g_2.e(dataModule.provideRemoteDataSource(syncService, tag));
    }

    /**
     * Reads both providers on each call, and neither value is kept.
     */
    @Override
    public LocationTrackingApi get() {
        return provideStore(module, syncServiceProvider.get(), helperProvider.get());
    }
}
