/*
 * Dagger factory that builds the RequestContext through AppModule.createApiSession, which returns
 * a SessionProvider. It gathers six inputs: context, auth config, logger, offline access, DB
 * helper and user settings. Its input types match other code here. AppModule.createCrypto returns
 * the AuthConfig, createClock the Logger and createOfflineService the OfflineAccess.
 * ApiClientFactory is a Factory<ACDbHelper>. The RequestContext it produces is the input of many
 * services in ServiceModule2, AppModule and the other factories.
 */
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
    private final javax.inject.Provider<AuthConfig> authConfigProvider;
    private final javax.inject.Provider<Logger> loggerProvider;
    private final javax.inject.Provider<OfflineAccess> offlineAccessProvider;
    private final javax.inject.Provider<ACDbHelper> dbHelperProvider;
    /**
     * The last of six providers; none is read until get is called.
     */
    private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

    public SessionFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<AuthConfig> authConfigProvider, javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<OfflineAccess> offlineAccessProvider, javax.inject.Provider<ACDbHelper> dbHelperProvider,
            javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.authConfigProvider = authConfigProvider;
        this.loggerProvider = loggerProvider;
        this.offlineAccessProvider = offlineAccessProvider;
        this.dbHelperProvider = dbHelperProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static SessionFactory create(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<AuthConfig> authConfigProvider, javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<OfflineAccess> offlineAccessProvider, javax.inject.Provider<ACDbHelper> dbHelperProvider,
            javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        return new SessionFactory(module, contextProvider, authConfigProvider, loggerProvider,
                offlineAccessProvider, dbHelperProvider, userSettingsProvider);
    }

    /**
     * The argument order (context, authConfig, logger, offlineAccess, dbHelper, userSettings) must
     * match createApiSession, which then reorders the arguments for SessionProvider.
     */
    public static RequestContext provideApiSession(AppModule module, Context context,
            AuthConfig authConfig, Logger logger, OfflineAccess offlineAccess, ACDbHelper dbHelper,
            ACUserSettings userSettings) {
        // Trace: provideApiSession(module, ctx, auth, log, off, db, us) calls
        // createApiSession(ctx, auth, log, off, db, us), which builds SessionProvider(ctx, auth,
        // off, us, db, log). A null result throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createApiSession(context, authConfig, logger, offlineAccess, dbHelper,
                userSettings));
    }

    @Override
    public RequestContext get() {
        // Every call resolves all six providers again and builds a new session, since
        // createApiSession constructs a new SessionProvider each time.
        return provideApiSession(module, contextProvider.get(), authConfigProvider.get(),
                loggerProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
    }
}
