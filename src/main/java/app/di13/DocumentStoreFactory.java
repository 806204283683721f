/*
 * Dagger factory that turns a request context and a tag object into an EmployeePropertiesRequest
 * via HttpModule.createHttpClient. Each get resolves both providers and passes them through the
 * static provideEmployeeProperties, which throws NullPointerException on a null result.
 */
package app.di13;

import app.employee.api.EmployeePropertiesRequest;
import app.http.RequestContext;

/**
 * Factory for the employee properties request dependency.
 */

public final class DocumentStoreFactory implements dagger.internal.Factory<EmployeePropertiesRequest> {
    private final HttpModule module;
    private final javax.inject.Provider<RequestContext> requestContextProvider;
    /**
     * Typed as plain Object; ObjectProviderFactory is a Factory<Object> built on
     * HttpModule.createTag, the same module type this factory uses.
     */
    private final javax.inject.Provider<Object> objectProvider;

    public DocumentStoreFactory(HttpModule module, javax.inject.Provider<RequestContext> requestContextProvider,
            javax.inject.Provider<Object> objectProvider) {
        this.module = module;
        this.requestContextProvider = requestContextProvider;
        this.objectProvider = objectProvider;
    }

    public static DocumentStoreFactory create(HttpModule module,
            javax.inject.Provider<RequestContext> requestContextProvider, javax.inject.Provider<Object> objectProvider) {
        return new DocumentStoreFactory(module, requestContextProvider, objectProvider);
    }

    public static EmployeePropertiesRequest provideEmployeeProperties(HttpModule module,
            RequestContext apiSession, Object tag) {
        // The request context comes first and the tag second, matching createHttpClient's
        // parameter order.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createHttpClient(apiSession, tag));
    }

    @Override
    public EmployeePropertiesRequest get() {
        return provideEmployeeProperties(module, requestContextProvider.get(), objectProvider.get());
    }
}
