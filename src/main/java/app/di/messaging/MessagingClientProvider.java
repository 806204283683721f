/*
 * Adapts MessagingModule.createApiClient into a Dagger Factory that yields a RequestContext built
 * from six collaborators. The constructor stores one provider per collaborator. get() resolves all
 * six and hands them to the static provideMessagingClient, which other code can also call directly
 * with ready-made objects. Any caching comes from the providers passed in, not from this class.
 */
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

public final class MessagingClientProvider implements Factory<RequestContext> {
    private final MessagingModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<AuthConfig> authConfigProvider;

    private final Provider<OfflineAccess> offlineAccessProvider;

    private final Provider<ACDbHelper> dbHelperProvider;

    private final Provider<ACUserSettings> userSettingsProvider;

    /**
     * Providers are matched to createApiClient by type, in this order: Context, Logger,
     * AuthConfig, OfflineAccess, ACDbHelper, ACUserSettings.
     */
    public MessagingClientProvider(MessagingModule module, Provider<Context> contextProvider,
            Provider<Logger> loggerProvider, Provider<AuthConfig> authConfigProvider,
            Provider<OfflineAccess> offlineAccessProvider, Provider<ACDbHelper> dbHelperProvider,
            Provider<ACUserSettings> userSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.authConfigProvider = authConfigProvider;
        this.offlineAccessProvider = offlineAccessProvider;
        this.dbHelperProvider = dbHelperProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    /**
     * Static entry point used when wiring the component; it only stores the providers and resolves
     * none of them yet.
     */
    public static MessagingClientProvider create(MessagingModule module,
            Provider<Context> contextProvider, Provider<Logger> loggerProvider,
            Provider<AuthConfig> authConfigProvider,
            Provider<OfflineAccess> offlineAccessProvider, Provider<ACDbHelper> dbHelperProvider,
            Provider<ACUserSettings> userSettingsProvider) {
        return new MessagingClientProvider(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
    }

    /**
     * Fails with a NullPointerException when createApiClient returns null, so a RequestContext
     * returned from here is never null.
     */
    public static RequestContext provideMessagingClient(MessagingModule instance, Context context,
            Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper,
            ACUserSettings userSettings) {
        return Preconditions.checkNotNullFromProvides(instance.createApiClient(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
    }

    @Override
    public RequestContext get() {
        // Each collaborator provider is queried once per get, in the constructor's argument order,
        // then passed straight to createApiClient.
        return provideMessagingClient(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
    }
}
