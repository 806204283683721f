/*
 * Dagger factory that builds a RequestContext by handing six dependencies to
 * DataModule.createApiClient. Each call to get pulls a fresh value from every provider and then
 * routes through the static provideApiClient, so a caller that already holds the values can skip
 * the providers. The factory keeps no instance of its own. Whether the result is shared depends on
 * how the component wraps it, and DaggerAppComponent does not wrap it in DoubleCheck.
 */
package app.di2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import device.OfflineAccess;
import logging2.Logger;

public final class ApiClientFactory implements dagger.internal.Factory<RequestContext> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Logger> loggerProvider;

  private final javax.inject.Provider<AuthConfig> authConfigProvider;

  private final javax.inject.Provider<OfflineAccess> offlineAccessProvider;

  private final javax.inject.Provider<ACDbHelper> dbHelperProvider;

  private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

  /**
   * Providers are stored, not resolved, so nothing is built until get runs.
   */
  public ApiClientFactory(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Logger> loggerProvider, javax.inject.Provider<AuthConfig> authConfigProvider,
      javax.inject.Provider<OfflineAccess> offlineAccessProvider, javax.inject.Provider<ACDbHelper> dbHelperProvider,
      javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.authConfigProvider = authConfigProvider;
    this.offlineAccessProvider = offlineAccessProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public RequestContext get() {
    // Argument order must match provideApiClient's parameter list; since all six types differ, a
    // swap fails to compile.
    return provideApiClient(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }

  public static ApiClientFactory create(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Logger> loggerProvider, javax.inject.Provider<AuthConfig> authConfigProvider,
      javax.inject.Provider<OfflineAccess> offlineAccessProvider, javax.inject.Provider<ACDbHelper> dbHelperProvider,
      javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    return new ApiClientFactory(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  /**
   * A null from createApiClient makes checkNotNullFromProvides throw a NullPointerException
   * instead of handing null to callers.
   */
  public static RequestContext provideApiClient(DataModule instance, Context context,
      Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper,
      ACUserSettings userSettings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createApiClient(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }
}
