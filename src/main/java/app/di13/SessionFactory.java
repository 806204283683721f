package app.di13;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import logging2.Logger;

/**
 * Factory for Session dependency.
 */

public final class SessionFactory implements dagger.internal.Factory<RequestContext> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Despite the field name, this supplies the AuthConfig that is passed on as userCrypt.
     */
    private final javax.inject.Provider<AuthConfig> locationProvider;
    private final javax.inject.Provider<Logger> clockProvider;
    private final javax.inject.Provider<OfflineAccess> serviceProvider;
    private final javax.inject.Provider<ACDbHelper> apiClientProvider;
    private final javax.inject.Provider<ACUserSettings> settingsProvider;

    public SessionFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<AuthConfig> locationProvider, javax.inject.Provider<Logger> clockProvider,
            javax.inject.Provider<OfflineAccess> serviceProvider, javax.inject.Provider<ACDbHelper> apiClientProvider,
            javax.inject.Provider<ACUserSettings> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.locationProvider = locationProvider;
        this.clockProvider = clockProvider;
        this.serviceProvider = serviceProvider;
        this.apiClientProvider = apiClientProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SessionFactory create(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<AuthConfig> locationProvider, javax.inject.Provider<Logger> clockProvider,
            javax.inject.Provider<OfflineAccess> serviceProvider, javax.inject.Provider<ACDbHelper> apiClientProvider,
            javax.inject.Provider<ACUserSettings> settingsProvider) {
        return new SessionFactory(module, contextProvider, locationProvider, clockProvider,
                serviceProvider, apiClientProvider, settingsProvider);
    }

    /**
     * The argument order (context, userCrypt, clock, service, api, settings) must match
     * createApiSession, which then reorders the arguments for SessionProvider.
     */
    public static RequestContext provideApiSession(AppModule module, Context context,
            AuthConfig userCrypt, Logger clock, OfflineAccess service, ACDbHelper api,
            ACUserSettings settings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createApiSession(context, userCrypt, clock, service, api,
                settings));
    }

    @Override
    public RequestContext get() {
        // All six providers are read on every get(), in the same order as the parameters of
        // provideApiSession.
        return provideApiSession(module, contextProvider.get(), locationProvider.get(),
                clockProvider.get(), serviceProvider.get(), apiClientProvider.get(), settingsProvider.get());
    }
}
