package app.di5;

import app.http.RequestContext;
import app.location2.LocationTrackingApi;
import app.location2.LocationTrackingService;
import app.location3.LocationTrackingStore;

/**
 * Supplies LocationTrackingService from provideRepository, combining the request context, the
 * remote tracking api, the local tracking store and the Object from helperProvider.
 */
public final class TaskServiceFactory implements dagger.internal.Factory<LocationTrackingService> {
    private final DataModule module;
    private final javax.inject.Provider<RequestContext> syncServiceProvider;
    private final javax.inject.Provider<LocationTrackingApi> storeProvider;
    private final javax.inject.Provider<LocationTrackingStore> gatewayProvider;
    private final javax.inject.Provider<Object> helperProvider;

    public TaskServiceFactory(DataModule dataModule, javax.inject.Provider<RequestContext> syncServiceProvider,
                              javax.inject.Provider<LocationTrackingApi> storeProvider,
                              javax.inject.Provider<LocationTrackingStore> gatewayProvider,
                              javax.inject.Provider<Object> helperProvider) {
        this.module = dataModule;
        this.syncServiceProvider = syncServiceProvider;
        this.storeProvider = storeProvider;
        this.gatewayProvider = gatewayProvider;
        this.helperProvider = helperProvider;
    }

    public static TaskServiceFactory create(DataModule dataModule, javax.inject.Provider<RequestContext> syncServiceProvider,
                                            javax.inject.Provider<LocationTrackingApi> storeProvider,
                                            javax.inject.Provider<LocationTrackingStore> gatewayProvider,
                                            javax.inject.Provider<Object> helperProvider) {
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
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideRepository(syncService, store, gateway, tag));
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
