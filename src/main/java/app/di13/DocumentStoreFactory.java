package app.di13;

import app.employee.api.EmployeePropertiesRequest;
import app.http.RequestContext;

/**
 * Factory for the employee properties request dependency.
 */

public final class DocumentStoreFactory implements ht.d_2<EmployeePropertiesRequest> {
    private final HttpModule module;
    private final mt.a_2<RequestContext> requestContextProvider;
    private final mt.a_2<Object> objectProvider;

    public DocumentStoreFactory(HttpModule module, mt.a_2<RequestContext> requestContextProvider,
            mt.a_2<Object> objectProvider) {
        this.module = module;
        this.requestContextProvider = requestContextProvider;
        this.objectProvider = objectProvider;
    }

    public static DocumentStoreFactory create(HttpModule module,
            mt.a_2<RequestContext> requestContextProvider, mt.a_2<Object> objectProvider) {
        return new DocumentStoreFactory(module, requestContextProvider, objectProvider);
    }

    /**
     * Builds the EmployeePropertiesRequest through HttpModule.createHttpClient, from the request
     * context and an untyped tag object.
     */
    public static EmployeePropertiesRequest provideEmployeeProperties(HttpModule module,
            RequestContext apiSession, Object tag) {
        return ht.g_2.e(module.createHttpClient(apiSession, tag));
    }

    @Override
    public EmployeePropertiesRequest get() {
        // Both the request context and the tag are read from their providers on every get().
        return provideEmployeeProperties(module, requestContextProvider.get(), objectProvider.get());
    }
}
