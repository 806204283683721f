/*
 * Dagger factory for the UserConfigRepository made by the ServiceModule.ServiceFactory companion
 * from a request context alone. Each get call resolves a request context and builds a new
 * repository through the static provideUserConfigRepository. ReportFactory and SyncManagerFactory
 * both take a Provider<UserConfigRepository>.
 */
package app.di13;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

/**
 * Factory for the user config repository dependency.
 */

public final class ServiceSettingsFactory implements dagger.internal.Factory<UserConfigRepository> {
    private final javax.inject.Provider<RequestContext> requestContextProvider;

    public ServiceSettingsFactory(javax.inject.Provider<RequestContext> requestContextProvider) {
        this.requestContextProvider = requestContextProvider;
    }

    public static ServiceSettingsFactory create(javax.inject.Provider<RequestContext> requestContextProvider) {
        return new ServiceSettingsFactory(requestContextProvider);
    }

    /**
     * Uses the ServiceModule companion, so the request context is the only injected input.
     */
    public static UserConfigRepository provideUserConfigRepository(RequestContext api) {
        // A null repository from the companion throws NullPointerException here instead of being
        // injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceFactory.createUserConfigurationRepository(api));
    }

    @Override
    public UserConfigRepository get() {
        // Nothing is cached; each call resolves the provider again and asks the companion again.
        return provideUserConfigRepository(requestContextProvider.get());
    }
}
