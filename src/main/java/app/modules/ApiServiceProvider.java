package app.modules;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;
import javax.inject.Provider;

/**
 * Yields a RequestContext by having AppModule build the API client from six injected values.
 */
public final class ApiServiceProvider implements Factory<RequestContext> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Logger> networkProvider;

    private final Provider<AuthConfig> executorProvider;

    private final Provider<OfflineAccess> tokenProvider;

    private final Provider<ACDbHelper> clientProvider;

    private final Provider<ACUserSettings> settingsProvider;

    /**
     * Field names do not all match what they hold, e.g. networkProvider yields a Logger; wire by
     * type.
     */
    public ApiServiceProvider(AppModule module, Provider<Context> contextProvider, Provider<Logger> networkProvider, Provider<AuthConfig> executorProvider, Provider<OfflineAccess> tokenProvider, Provider<ACDbHelper> clientProvider, Provider<ACUserSettings> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.executorProvider = executorProvider;
        this.tokenProvider = tokenProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ApiServiceProvider create(AppModule module, Provider<Context> contextProvider, Provider<Logger> networkProvider, Provider<AuthConfig> executorProvider, Provider<OfflineAccess> tokenProvider, Provider<ACDbHelper> clientProvider, Provider<ACUserSettings> settingsProvider) {
        return new ApiServiceProvider(module, contextProvider, networkProvider, executorProvider, tokenProvider, clientProvider, settingsProvider);
    }

    /**
     * Arguments reach createApiClient by position; names like pref and syncHelper do not match
     * their types.
     */
    public static RequestContext provide(AppModule module, Context context, Logger pref, AuthConfig executor, OfflineAccess syncHelper, ACDbHelper offlineDb, ACUserSettings userSettings) {
        return Preconditions.checkNotNullFromProvides(module.createApiClient(context, pref, executor, syncHelper, offlineDb, userSettings));
    }

    /**
     * Every call reads all six sources and asks the module again; no client is kept here.
     */
    @Override
    public RequestContext get() {
        return provide(module, contextProvider.get(), networkProvider.get(), executorProvider.get(), tokenProvider.get(), clientProvider.get(), settingsProvider.get());
    }
}
