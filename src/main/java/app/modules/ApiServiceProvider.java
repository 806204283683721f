/*
 * Dagger factory that obtains the RequestContext from AppModule.createApiClient, feeding it a
 * Context, Logger, AuthConfig, OfflineAccess, ACDbHelper and ACUserSettings. create stores the
 * module and six providers. get resolves the providers and passes the values to the static
 * provide, which forwards them to the module and checks the result. Building a RequestContext
 * therefore first resolves each of those six dependencies.
 */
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

public final class ApiServiceProvider implements Factory<RequestContext> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<AuthConfig> authConfigProvider;

    private final Provider<OfflineAccess> offlineAccessProvider;

    private final Provider<ACDbHelper> dbHelperProvider;

    private final Provider<ACUserSettings> userSettingsProvider;

    public ApiServiceProvider(AppModule module, Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider, Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.authConfigProvider = authConfigProvider;
        this.offlineAccessProvider = offlineAccessProvider;
        this.dbHelperProvider = dbHelperProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static ApiServiceProvider create(AppModule module, Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider, Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
        return new ApiServiceProvider(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
    }

    /**
     * Arguments reach createApiClient by position.
     */
    public static RequestContext provide(AppModule module, Context context, Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper, ACUserSettings userSettings) {
        // checkNotNullFromProvides throws a NullPointerException if createApiClient returns null,
        // so a RequestContext obtained here is never null.
        return Preconditions.checkNotNullFromProvides(module.createApiClient(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
    }

    @Override
    public RequestContext get() {
        // Providers are resolved left to right on each call and nothing is cached. Whether callers
        // share one RequestContext depends on createApiClient or on scoping around this factory.
        return provide(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
    }
}
