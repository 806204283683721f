/*
 * Dagger factory that builds a WorkSessionApi through AppModule2.createRemoteWorkSessionDataSource
 * from a context, a request context and a user config repository. The config repository is the
 * type ServiceSettingsFactory provides, and the request context is the type SessionFactory
 * provides. Each get resolves all three providers again and passes them through the static
 * provideWorkSessionApi, which throws NullPointerException on a null result.
 */
package app.di13;

import android.content.Context;

import app.forms.WorkSessionApi;
import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

/**
 * Factory for the work session API dependency.
 */

public final class SyncManagerFactory implements dagger.internal.Factory<WorkSessionApi> {
    private final AppModule2 module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RequestContext> requestContextProvider;
    /**
     * Supplies the third argument, named settings in provideWorkSessionApi.
     */
    private final javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider;

    public SyncManagerFactory(AppModule2 module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<RequestContext> requestContextProvider,
            javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.requestContextProvider = requestContextProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    public static SyncManagerFactory create(AppModule2 module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<RequestContext> requestContextProvider,
            javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider) {
        return new SyncManagerFactory(module, contextProvider, requestContextProvider,
                userConfigRepositoryProvider);
    }

    public static WorkSessionApi provideWorkSessionApi(AppModule2 module, Context context,
            RequestContext api, UserConfigRepository settings) {
        // Argument order is context, request context, then config repository, the order the module
        // method declares.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createRemoteWorkSessionDataSource(context, api, settings));
    }

    @Override
    public WorkSessionApi get() {
        // The providers run left to right, context first, and nothing is kept between calls.
        return provideWorkSessionApi(module, contextProvider.get(), requestContextProvider.get(),
                userConfigRepositoryProvider.get());
    }
}
