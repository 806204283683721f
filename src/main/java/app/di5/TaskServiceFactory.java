/*
 * Assembles LocationTrackingService by giving DataModule.provideRepository a RequestContext, the
 * remote LocationTrackingApi, the local LocationTrackingStore and a tag object. get pulls each of
 * these from its provider and calls provideTaskService. The component wraps this factory in
 * DoubleCheck, so that happens only on the first request for the service.
 */
package app.di5;

import app.http.RequestContext;
import app.location2.LocationTrackingApi;
import app.location2.LocationTrackingService;
import app.location3.LocationTrackingStore;

/**
 * Supplies LocationTrackingService from provideRepository, combining the request context, the
 * remote tracking api, the local tracking store and the Object from tagProvider.
 */
public final class TaskServiceFactory implements dagger.internal.Factory<LocationTrackingService> {
    private final DataModule module;
    /**
     * Not cached in the component, so the context given here is built separately from the one the
     * api received.
     */
    private final javax.inject.Provider<RequestContext> requestContextProvider;
    /**
     * Cached in the component; its first get runs StoreFactory, which reads its own request
     * context and tag.
     */
    private final javax.inject.Provider<LocationTrackingApi> locationTrackingApiProvider;
    private final javax.inject.Provider<LocationTrackingStore> locationTrackingStoreProvider;
    /**
     * Not cached, so this tag and the api's tag come from separate provideTag calls.
     */
    private final javax.inject.Provider<Object> tagProvider;

    public TaskServiceFactory(DataModule dataModule, javax.inject.Provider<RequestContext> requestContextProvider,
                              javax.inject.Provider<LocationTrackingApi> locationTrackingApiProvider,
                              javax.inject.Provider<LocationTrackingStore> locationTrackingStoreProvider,
                              javax.inject.Provider<Object> tagProvider) {
        this.module = dataModule;
        this.requestContextProvider = requestContextProvider;
        this.locationTrackingApiProvider = locationTrackingApiProvider;
        this.locationTrackingStoreProvider = locationTrackingStoreProvider;
        this.tagProvider = tagProvider;
    }

    public static TaskServiceFactory create(DataModule dataModule, javax.inject.Provider<RequestContext> requestContextProvider,
                                            javax.inject.Provider<LocationTrackingApi> locationTrackingApiProvider,
                                            javax.inject.Provider<LocationTrackingStore> locationTrackingStoreProvider,
                                            javax.inject.Provider<Object> tagProvider) {
        return new TaskServiceFactory(dataModule, requestContextProvider, locationTrackingApiProvider,
                locationTrackingStoreProvider, tagProvider);
    }

    public static LocationTrackingService provideTaskService(DataModule dataModule,
                                                             RequestContext requestContext,
                                                             LocationTrackingApi locationTrackingApi,
                                                             LocationTrackingStore locationTrackingStore, Object tag) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideRepository(requestContext, locationTrackingApi, locationTrackingStore, tag));
    }

    @Override
    public LocationTrackingService get() {
        // On the component's first service request this line evaluates left to right. It runs
        // provideApiClient, then the api's first build, which runs a second provideApiClient and a
        // first provideTag. Then it reads the cached store and runs a second provideTag.
        return provideTaskService(module, requestContextProvider.get(), locationTrackingApiProvider.get(),
                locationTrackingStoreProvider.get(), tagProvider.get());
    }
}
