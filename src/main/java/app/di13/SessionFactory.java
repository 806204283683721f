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

public final class SessionFactory implements ht.d_2<RequestContext> {
    private final AppModule module;
    private final mt.a_2<Context> contextProvider;
    /**
     * Despite the field name, this supplies the AuthConfig that is passed on as userCrypt.
     */
    private final mt.a_2<AuthConfig> locationProvider;
    private final mt.a_2<Logger> clockProvider;
    private final mt.a_2<OfflineAccess> serviceProvider;
    private final mt.a_2<ACDbHelper> apiClientProvider;
    private final mt.a_2<ACUserSettings> settingsProvider;

    public SessionFactory(AppModule module, mt.a_2<Context> contextProvider,
            mt.a_2<AuthConfig> locationProvider, mt.a_2<Logger> clockProvider,
            mt.a_2<OfflineAccess> serviceProvider, mt.a_2<ACDbHelper> apiClientProvider,
            mt.a_2<ACUserSettings> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.locationProvider = locationProvider;
        this.clockProvider = clockProvider;
        this.serviceProvider = serviceProvider;
        this.apiClientProvider = apiClientProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SessionFactory create(AppModule module, mt.a_2<Context> contextProvider,
            mt.a_2<AuthConfig> locationProvider, mt.a_2<Logger> clockProvider,
            mt.a_2<OfflineAccess> serviceProvider, mt.a_2<ACDbHelper> apiClientProvider,
            mt.a_2<ACUserSettings> settingsProvider) {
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
        return ht.g_2.e(module.createApiSession(context, userCrypt, clock, service, api,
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
