package app.di.messaging;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import device.OfflineAccess;

import javax.inject.Provider;

import logging2.Logger;

/**
 * Not cached: each get() pulls all six dependencies and calls createApiClient again. Any sharing
 * depends on how those providers are wrapped.
 */
public final class MessagingClientProvider implements Factory<RequestContext> {
    private final MessagingModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Logger> apiProvider;

    private final Provider<AuthConfig> settingsRepositoryProvider;

    private final Provider<OfflineAccess> sessionProvider;

    private final Provider<ACDbHelper> storageProvider;

    private final Provider<ACUserSettings> userSettingsProvider;

    /**
     * Providers are matched to createApiClient by type, in this order: Context, Logger,
     * AuthConfig, OfflineAccess, ACDbHelper, ACUserSettings. The field names do not indicate the
     * types.
     */
    public MessagingClientProvider(MessagingModule module, Provider<Context> contextProvider,
            Provider<Logger> apiProvider, Provider<AuthConfig> settingsRepositoryProvider,
            Provider<OfflineAccess> sessionProvider, Provider<ACDbHelper> storageProvider,
            Provider<ACUserSettings> userSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static MessagingClientProvider create(MessagingModule module,
            Provider<Context> contextProvider, Provider<Logger> apiProvider,
            Provider<AuthConfig> settingsRepositoryProvider,
            Provider<OfflineAccess> sessionProvider, Provider<ACDbHelper> storageProvider,
            Provider<ACUserSettings> userSettingsProvider) {
        return new MessagingClientProvider(module, contextProvider, apiProvider, settingsRepositoryProvider, sessionProvider, storageProvider, userSettingsProvider);
    }

    public static RequestContext provideMessagingClient(MessagingModule instance, Context context,
            Logger api, AuthConfig settingsRepository, OfflineAccess session, ACDbHelper storage,
            ACUserSettings userSettings) {
        // A null from the module throws NullPointerException here, so callers always receive a
        // client.
        return Preconditions.checkNotNullFromProvides(instance.createApiClient(context, api, settingsRepository, session, storage, userSettings));
    }

    @Override
    public RequestContext get() {
        return provideMessagingClient(module, contextProvider.get(), apiProvider.get(), settingsRepositoryProvider.get(), sessionProvider.get(), storageProvider.get(), userSettingsProvider.get());
    }
}
