/*
 * Supplies the RequestContext from DataModule.provideApiClient, which takes six inputs: Context,
 * Logger, AuthConfig, OfflineAccess, ACDbHelper and ACUserSettings. get reads all six providers
 * and hands the results to provideSyncService. The component also calls that method directly with
 * objects it builds itself. Nothing here caches, so each get pays for every provider it reads.
 */
package app.di5;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import logging2.Logger;

public final class SyncServiceFactory implements dagger.internal.Factory<RequestContext> {
    private final DataModule module;
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Cached in the component, so every RequestContext built there receives the same Logger.
     */
    private final javax.inject.Provider<Logger> loggerProvider;
    /**
     * Not cached in the component, so each read runs provideHttpConfig.
     */
    private final javax.inject.Provider<AuthConfig> authConfigProvider;
    /**
     * Not cached in the component, so each read runs provideConnectionHelper.
     */
    private final javax.inject.Provider<OfflineAccess> offlineAccessProvider;
    private final javax.inject.Provider<ACDbHelper> dbHelperProvider;
    private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

    /**
     * Only stores the providers and reads none of them until get, so the component can pass
     * providers whose values have not been built yet.
     */
    public SyncServiceFactory(DataModule dataModule, javax.inject.Provider<Context> contextProvider,
                              javax.inject.Provider<Logger> loggerProvider, javax.inject.Provider<AuthConfig> authConfigProvider,
                              javax.inject.Provider<OfflineAccess> offlineAccessProvider,
                              javax.inject.Provider<ACDbHelper> dbHelperProvider, javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.authConfigProvider = authConfigProvider;
        this.offlineAccessProvider = offlineAccessProvider;
        this.dbHelperProvider = dbHelperProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static SyncServiceFactory create(DataModule dataModule, javax.inject.Provider<Context> contextProvider,
                                            javax.inject.Provider<Logger> loggerProvider, javax.inject.Provider<AuthConfig> authConfigProvider,
                                            javax.inject.Provider<OfflineAccess> offlineAccessProvider,
                                            javax.inject.Provider<ACDbHelper> dbHelperProvider,
                                            javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        return new SyncServiceFactory(dataModule, contextProvider, loggerProvider,
                authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
    }

    /**
     * Used both by get and directly by the component. The module result passes through dagger.internal.Preconditions.checkNotNullFromProvides
     * before it is returned.
     */
    public static RequestContext provideSyncService(DataModule dataModule, Context context,
                                                    Logger logger, AuthConfig authConfig,
                                                    OfflineAccess offlineAccess,
                                                    ACDbHelper dbHelper, ACUserSettings userSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideApiClient(context, logger, authConfig,
                offlineAccess, dbHelper, userSettings));
    }

    @Override
    public RequestContext get() {
        // Arguments are evaluated left to right, so context, logger, auth config, offline access,
        // db helper and user settings are fetched in that order. If one provider throws, the ones
        // after it are never read. For example, an exception from authConfigProvider leaves the
        // offline access, db helper and user settings providers untouched.
        return provideSyncService(module, contextProvider.get(), loggerProvider.get(),
                authConfigProvider.get(), offlineAccessProvider.get(),
                dbHelperProvider.get(), userSettingsProvider.get());
    }
}
