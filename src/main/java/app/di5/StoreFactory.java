/*
 * Builds the remote tracking api from a RequestContext and a tag object. The component wraps this
 * factory in DoubleCheck, so get runs once per component, and its result is reused by the tracking
 * service factory.
 */
package app.di5;

import app.http.RequestContext;
import app.location2.LocationTrackingApi;

/**
 * Supplies LocationTrackingApi from provideRemoteDataSource, taking the request context and the
 * Object from tagProvider as its tag.
 */
public final class StoreFactory implements dagger.internal.Factory<LocationTrackingApi> {
    private final DataModule module;
    private final javax.inject.Provider<RequestContext> requestContextProvider;
    private final javax.inject.Provider<Object> tagProvider;

    public StoreFactory(DataModule dataModule, javax.inject.Provider<RequestContext> requestContextProvider,
                        javax.inject.Provider<Object> tagProvider) {
        this.module = dataModule;
        this.requestContextProvider = requestContextProvider;
        this.tagProvider = tagProvider;
    }

    public static StoreFactory create(DataModule dataModule, javax.inject.Provider<RequestContext> requestContextProvider,
                                      javax.inject.Provider<Object> tagProvider) {
        return new StoreFactory(dataModule, requestContextProvider, tagProvider);
    }

    public static LocationTrackingApi provideStore(DataModule dataModule,
                                                   RequestContext requestContext, Object tag) {
        // Both values reach provideRemoteDataSource unchanged; a null result throws
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideRemoteDataSource(requestContext, tag));
    }

    @Override
    public LocationTrackingApi get() {
        // requestContextProvider is not cached in the component, so this get runs a full
        // provideApiClient, including one provideHttpConfig and one provideConnectionHelper.
        // tagProvider also runs provideTag once more.
        return provideStore(module, requestContextProvider.get(), tagProvider.get());
    }
}
