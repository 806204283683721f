package factory;

import android.content.Context;

import app.db2.ACDbHelper;

import app.error.AuthConfig;

import app.http.RequestContext;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import logging2.Logger;

import javax.inject.Provider;

/**
 * Factory class for generating a RequestContext instance.
 */
public final class NetworkServiceFactory implements Factory<RequestContext> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link Context}
     */
    private final Provider<Context> contextProvider;

    /**
     * Provider providing an instance of {@link Logger}
     */
    private final Provider<Logger> loggerProvider;

    /**
     * Provider providing an instance of {@link AuthConfig}
     */
    private final Provider<AuthConfig> authConfigProvider;

    /**
     * Provider providing an instance of {@link OfflineAccess}
     */
    private final Provider<OfflineAccess> offlineAccessProvider;

    /**
     * Provider providing an instance of {@link ACDbHelper}
     */
    private final Provider<ACDbHelper> dbHelperProvider;

    /**
     * Provider providing an instance of {@link ACUserSettings}
     */
    private final Provider<ACUserSettings> userSettingsProvider;

    /**
     * Creates a new instance of {@link NetworkServiceFactory} with the given parameters.
     */
    public NetworkServiceFactory(ServiceFactory module,
                           Provider<Context> contextProvider,
                           Provider<Logger> loggerProvider,
                           Provider<AuthConfig> authConfigProvider,
                           Provider<OfflineAccess> offlineAccessProvider,
                           Provider<ACDbHelper> dbHelperProvider,
                           Provider<ACUserSettings> userSettingsProvider) {
        // Stores providers, not values, so nothing is resolved until get(). A null provider passed
        // here only fails when get() runs.
        this.module = module;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.authConfigProvider = authConfigProvider;
        this.offlineAccessProvider = offlineAccessProvider;
        this.dbHelperProvider = dbHelperProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    /**
     * Creates a new instance of {@link NetworkServiceFactory} with the given parameters.
     */
    public static NetworkServiceFactory create(ServiceFactory module,
                                         Provider<Context> contextProvider,
                                         Provider<Logger> loggerProvider,
                                         Provider<AuthConfig> authConfigProvider,
                                         Provider<OfflineAccess> offlineAccessProvider,
                                         Provider<ACDbHelper> dbHelperProvider,
                                         Provider<ACUserSettings> userSettingsProvider) {
        // Mirrors the constructor so wiring code can build the factory in one expression.
        return new NetworkServiceFactory(
                module,
                contextProvider,
                loggerProvider,
                authConfigProvider,
                offlineAccessProvider,
                dbHelperProvider,
                userSettingsProvider);
    }

    /**
     * Provides an instance of {@link RequestContext}
     */
    public static RequestContext provide(ServiceFactory instance,
                                         Context context,
                                         Logger logger,
                                         AuthConfig authConfig,
                                         OfflineAccess offlineAccess,
                                         ACDbHelper dbHelper,
                                         ACUserSettings userSettings) {
        // checkNotNullFromProvides turns a null result from createNetworkService into an immediate
        // NullPointerException, so callers never receive a null RequestContext.
        return Preconditions.checkNotNullFromProvides(
                instance.createNetworkService(
                        context,
                        logger,
                        authConfig,
                        offlineAccess,
                        dbHelper,
                        userSettings));
    }

    /**
     * Returns an instance of {@link RequestContext}.
     */
    @Override
    public RequestContext get() {
        // No caching: every call resolves all six dependencies and builds a new RequestContext.
        // When wired as in SessionComponents, the cached inputs such as the logger and user
        // settings are shared. A new AuthConfig and ACDbHelper are built each time because their
        // providers are uncached.
        return provide(
                module,
                contextProvider.get(),
                loggerProvider.get(),
                authConfigProvider.get(),
                offlineAccessProvider.get(),
                dbHelperProvider.get(),
                userSettingsProvider.get());
    }
}
