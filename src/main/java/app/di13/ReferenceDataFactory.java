/*
 * Dagger factory that builds a SessionManagementChecker through HttpModule.createApiRepository
 * from a request context and an AuthService. Each get resolves both providers and hands them to
 * the static provideReferenceData. A null checker throws NullPointerException.
 */
package app.di13;

import app.employee.api.AuthService;
import app.http.RequestContext;
import app.session6.SessionManagementChecker;

/**
 * Factory for the session management checker dependency.
 */

public final class ReferenceDataFactory implements dagger.internal.Factory<SessionManagementChecker> {
    private final HttpModule module;
    private final javax.inject.Provider<RequestContext> apiSessionProvider;
    /**
     * Supplies the AuthService that becomes the second argument of createApiRepository.
     */
    private final javax.inject.Provider<AuthService> documentStoreProvider;

    public ReferenceDataFactory(HttpModule module,
            javax.inject.Provider<RequestContext> apiSessionProvider,
            javax.inject.Provider<AuthService> documentStoreProvider) {
        this.module = module;
        this.apiSessionProvider = apiSessionProvider;
        this.documentStoreProvider = documentStoreProvider;
    }

    public static ReferenceDataFactory create(HttpModule module,
            javax.inject.Provider<RequestContext> apiSessionProvider,
            javax.inject.Provider<AuthService> documentStoreProvider) {
        return new ReferenceDataFactory(module, apiSessionProvider, documentStoreProvider);
    }

    public static SessionManagementChecker provideReferenceData(HttpModule module,
            RequestContext apiSession,
            AuthService documentStore) {
        // The request context is passed first and the AuthService second; the parameter types
        // differ, so swapping them would not compile.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createApiRepository(apiSession, documentStore));
    }

    @Override
    public SessionManagementChecker get() {
        // The API session provider runs before the AuthService provider, following Java's
        // left-to-right argument evaluation.
        return provideReferenceData(module, apiSessionProvider.get(), documentStoreProvider.get());
    }
}
