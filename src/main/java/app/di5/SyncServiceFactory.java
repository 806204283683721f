package app.di5;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import logging2.Logger;

/**
 * Supplies a RequestContext by pulling all six inputs from their providers on every get call.
 * Nothing is kept between calls.
 */
public final class SyncServiceFactory implements dagger.internal.Factory<RequestContext> {
    private final DataModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<Logger> clientProvider;
    private final javax.inject.Provider<AuthConfig> userServiceProvider;
    private final javax.inject.Provider<OfflineAccess> settingsServiceProvider;
    private final javax.inject.Provider<ACDbHelper> repositoryProvider;
    private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

    public SyncServiceFactory(DataModule dataModule, javax.inject.Provider<Context> contextProvider,
                              javax.inject.Provider<Logger> clientProvider, javax.inject.Provider<AuthConfig> userServiceProvider,
                              javax.inject.Provider<OfflineAccess> settingsServiceProvider,
                              javax.inject.Provider<ACDbHelper> repositoryProvider, javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.userServiceProvider = userServiceProvider;
        this.settingsServiceProvider = settingsServiceProvider;
        this.repositoryProvider = repositoryProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static SyncServiceFactory create(DataModule dataModule, javax.inject.Provider<Context> contextProvider,
                                            javax.inject.Provider<Logger> clientProvider, javax.inject.Provider<AuthConfig> userServiceProvider,
                                            javax.inject.Provider<OfflineAccess> settingsServiceProvider,
                                            javax.inject.Provider<ACDbHelper> repositoryProvider,
                                            javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        return new SyncServiceFactory(dataModule, contextProvider, clientProvider,
                userServiceProvider, settingsServiceProvider, repositoryProvider, userSettingsProvider);
    }

    /**
     * Used both by get and directly by the component. The module result passes through dagger.internal.Preconditions.checkNotNullFromProvides
     * before it is returned.
     */
    public static RequestContext provideSyncService(DataModule dataModule, Context context,
                                                    Logger client, AuthConfig userService,
                                                    OfflineAccess settingsService,
                                                    ACDbHelper repository, ACUserSettings userSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideApiClient(context, client, userService,
                settingsService, repository, userSettings));
    }

    /**
     * Each call reads every provider once, in constructor parameter order, so a provider with side
     * effects runs once per get.
     */
    @Override
    public RequestContext get() {
        return provideSyncService(module, contextProvider.get(), clientProvider.get(),
                userServiceProvider.get(), settingsServiceProvider.get(),
                repositoryProvider.get(), userSettingsProvider.get());
    }
}
