/*
 * Dagger factory that builds a RequestContext by passing six dependencies to
 * AppModule.provideApiService. The constructor stores one javax.inject.Provider per dependency.
 * get() pulls a value from each provider and hands them to the static provideApiClient, which can
 * also be called directly with ready values. Nothing is cached here, so each get() reaches the
 * module method again.
 */
package app.di.activity;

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

public final class ApiClientProvider implements Factory<RequestContext> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public ApiClientProvider(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Logger> loggerProvider,
      Provider<AuthConfig> authConfigProvider,
      Provider<OfflineAccess> offlineAccessProvider,
      Provider<ACDbHelper> dbHelperProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.authConfigProvider = authConfigProvider;
    this.offlineAccessProvider = offlineAccessProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static ApiClientProvider create(AppModule module, Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider, Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new ApiClientProvider(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  public static RequestContext provideApiClient(AppModule module, Context context, Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper, ACUserSettings userSettings) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null RequestContext.
    return Preconditions.checkNotNullFromProvides(module.provideApiService(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }

  @Override
  public RequestContext get() {
    // All six providers are asked again on each call. Whether the context, logger and the others
    // are shared between calls therefore depends on how the component wrapped those providers.
    return provideApiClient(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }
}
