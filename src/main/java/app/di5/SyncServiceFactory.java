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
public final class SyncServiceFactory implements ht.d_2<RequestContext> {
    private final DataModule module;
    private final mt.a_2<Context> contextProvider;
    private final mt.a_2<Logger> clientProvider;
    private final mt.a_2<AuthConfig> userServiceProvider;
    private final mt.a_2<OfflineAccess> settingsServiceProvider;
    private final mt.a_2<ACDbHelper> repositoryProvider;
    private final mt.a_2<ACUserSettings> userSettingsProvider;

    public SyncServiceFactory(DataModule dataModule, mt.a_2<Context> contextProvider,
                              mt.a_2<Logger> clientProvider, mt.a_2<AuthConfig> userServiceProvider,
                              mt.a_2<OfflineAccess> settingsServiceProvider,
                              mt.a_2<ACDbHelper> repositoryProvider, mt.a_2<ACUserSettings> userSettingsProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.userServiceProvider = userServiceProvider;
        this.settingsServiceProvider = settingsServiceProvider;
        this.repositoryProvider = repositoryProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static SyncServiceFactory create(DataModule dataModule, mt.a_2<Context> contextProvider,
                                            mt.a_2<Logger> clientProvider, mt.a_2<AuthConfig> userServiceProvider,
                                            mt.a_2<OfflineAccess> settingsServiceProvider,
                                            mt.a_2<ACDbHelper> repositoryProvider,
                                            mt.a_2<ACUserSettings> userSettingsProvider) {
        return new SyncServiceFactory(dataModule, contextProvider, clientProvider,
                userServiceProvider, settingsServiceProvider, repositoryProvider, userSettingsProvider);
    }

    /**
     * Used both by get and directly by the component. The module result passes through ht.g_2.e
     * before it is returned.
     */
    public static RequestContext provideSyncService(DataModule dataModule, Context context,
                                                    Logger client, AuthConfig userService,
                                                    OfflineAccess settingsService,
                                                    ACDbHelper repository, ACUserSettings userSettings) {
        return ht.g_2.e(dataModule.provideApiClient(context, client, userService,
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
