package app.modules;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import device.OfflineAccess;
import ht.d_2;
import ht.g_2;
import logging2.Logger;
import mt.a_2;

/**
 * Yields a RequestContext by having AppModule build the API client from six injected values.
 */
public final class ApiServiceProvider implements d_2<RequestContext> {
    private final AppModule module;

    private final a_2<Context> contextProvider;

    private final a_2<Logger> networkProvider;

    private final a_2<AuthConfig> executorProvider;

    private final a_2<OfflineAccess> tokenProvider;

    private final a_2<ACDbHelper> clientProvider;

    private final a_2<ACUserSettings> settingsProvider;

    /**
     * Field names do not all match what they hold, e.g. networkProvider yields a Logger; wire by
     * type.
     */
    public ApiServiceProvider(AppModule module, a_2<Context> contextProvider, a_2<Logger> networkProvider, a_2<AuthConfig> executorProvider, a_2<OfflineAccess> tokenProvider, a_2<ACDbHelper> clientProvider, a_2<ACUserSettings> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.executorProvider = executorProvider;
        this.tokenProvider = tokenProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ApiServiceProvider create(AppModule module, a_2<Context> contextProvider, a_2<Logger> networkProvider, a_2<AuthConfig> executorProvider, a_2<OfflineAccess> tokenProvider, a_2<ACDbHelper> clientProvider, a_2<ACUserSettings> settingsProvider) {
        return new ApiServiceProvider(module, contextProvider, networkProvider, executorProvider, tokenProvider, clientProvider, settingsProvider);
    }

    /**
     * Arguments reach createApiClient by position; names like pref and syncHelper do not match
     * their types.
     */
    public static RequestContext provide(AppModule module, Context context, Logger pref, AuthConfig executor, OfflineAccess syncHelper, ACDbHelper offlineDb, ACUserSettings userSettings) {
        return g_2.e(module.createApiClient(context, pref, executor, syncHelper, offlineDb, userSettings));
    }

    /**
     * Every call reads all six sources and asks the module again; no client is kept here.
     */
    @Override
    public RequestContext get() {
        return provide(module, contextProvider.get(), networkProvider.get(), executorProvider.get(), tokenProvider.get(), clientProvider.get(), settingsProvider.get());
    }
}
