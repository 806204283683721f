package app.di5;

import app.http.RequestContext;
import app.location2.LocationTrackingApi;
import app.location2.LocationTrackingService;
import app.location3.LocationTrackingStore;

/**
 * Supplies LocationTrackingService from provideRepository, combining the request context, the
 * remote tracking api, the local tracking store and the Object from helperProvider.
 */
public final class TaskServiceFactory implements ht.d_2<LocationTrackingService> {
    private final DataModule module;
    private final mt.a_2<RequestContext> syncServiceProvider;
    private final mt.a_2<LocationTrackingApi> storeProvider;
    private final mt.a_2<LocationTrackingStore> gatewayProvider;
    private final mt.a_2<Object> helperProvider;

    public TaskServiceFactory(DataModule dataModule, mt.a_2<RequestContext> syncServiceProvider,
                              mt.a_2<LocationTrackingApi> storeProvider,
                              mt.a_2<LocationTrackingStore> gatewayProvider,
                              mt.a_2<Object> helperProvider) {
        this.module = dataModule;
        this.syncServiceProvider = syncServiceProvider;
        this.storeProvider = storeProvider;
        this.gatewayProvider = gatewayProvider;
        this.helperProvider = helperProvider;
    }

    public static TaskServiceFactory create(DataModule dataModule, mt.a_2<RequestContext> syncServiceProvider,
                                            mt.a_2<LocationTrackingApi> storeProvider,
                                            mt.a_2<LocationTrackingStore> gatewayProvider,
                                            mt.a_2<Object> helperProvider) {
        return new TaskServiceFactory(dataModule, syncServiceProvider, storeProvider,
                gatewayProvider, helperProvider);
    }

    /**
     * The Object parameter is passed on as tag unchanged, and its type is not checked here.
     */
    public static LocationTrackingService provideTaskService(DataModule dataModule,
                                                             RequestContext syncService,
                                                             LocationTrackingApi store,
                                                             LocationTrackingStore gateway, Object tag) {
        return ht.g_2.e(dataModule.provideRepository(syncService, store, gateway, tag));
    }

    /**
     * All four providers are read on each call, in the order of provideRepository's parameters.
     */
    @Override
    public LocationTrackingService get() {
        return provideTaskService(module, syncServiceProvider.get(), storeProvider.get(),
                gatewayProvider.get(), helperProvider.get());
    }
}
