package app.di13;

import app.employee.api.AuthService;
import app.http.RequestContext;
import app.session6.SessionManagementChecker;

/**
 * Factory for the session management checker dependency.
 */

public final class ReferenceDataFactory implements ht.d_2<SessionManagementChecker> {
    private final HttpModule module;
    private final mt.a_2<RequestContext> apiSessionProvider;
    private final mt.a_2<AuthService> documentStoreProvider;

    public ReferenceDataFactory(HttpModule module,
            mt.a_2<RequestContext> apiSessionProvider,
            mt.a_2<AuthService> documentStoreProvider) {
        this.module = module;
        this.apiSessionProvider = apiSessionProvider;
        this.documentStoreProvider = documentStoreProvider;
    }

    public static ReferenceDataFactory create(HttpModule module,
            mt.a_2<RequestContext> apiSessionProvider,
            mt.a_2<AuthService> documentStoreProvider) {
        return new ReferenceDataFactory(module, apiSessionProvider, documentStoreProvider);
    }

    /**
     * Builds the SessionManagementChecker through HttpModule.createApiRepository, from the request
     * context and the AuthService held in documentStoreProvider.
     */
    public static SessionManagementChecker provideReferenceData(HttpModule module,
            RequestContext apiSession,
            AuthService documentStore) {
        return ht.g_2.e(module.createApiRepository(apiSession, documentStore));
    }

    @Override
    public SessionManagementChecker get() {
        // Dependencies are fetched from their providers on each get(), not captured at
        // construction.
        return provideReferenceData(module, apiSessionProvider.get(), documentStoreProvider.get());
    }
}
