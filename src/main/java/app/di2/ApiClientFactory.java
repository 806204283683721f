package app.di2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import device.OfflineAccess;
import logging2.Logger;

/**
 * This builds a RequestContext from six providers plus the module. Nothing is resolved until get
 * is called.
 */
public final class ApiClientFactory implements dagger.internal.Factory<RequestContext> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Logger> clientConfigProvider;

  private final javax.inject.Provider<AuthConfig> authServiceProvider;

  private final javax.inject.Provider<OfflineAccess> sessionProvider;

  private final javax.inject.Provider<ACDbHelper> databaseProvider;

  private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

  public ApiClientFactory(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Logger> clientConfigProvider, javax.inject.Provider<AuthConfig> authServiceProvider,
      javax.inject.Provider<OfflineAccess> sessionProvider, javax.inject.Provider<ACDbHelper> databaseProvider,
      javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.authServiceProvider = authServiceProvider;
    this.sessionProvider = sessionProvider;
    this.databaseProvider = databaseProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public RequestContext get() {
    // Every get resolves all six providers again and asks the module for a client. Arguments are
    // passed in the same order as the provideApiClient parameters.
    return provideApiClient(module, contextProvider.get(), clientConfigProvider.get(), authServiceProvider.get(), sessionProvider.get(), databaseProvider.get(), userSettingsProvider.get());
  }

  public static ApiClientFactory create(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Logger> clientConfigProvider, javax.inject.Provider<AuthConfig> authServiceProvider,
      javax.inject.Provider<OfflineAccess> sessionProvider, javax.inject.Provider<ACDbHelper> databaseProvider,
      javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    return new ApiClientFactory(module, contextProvider, clientConfigProvider, authServiceProvider, sessionProvider, databaseProvider, userSettingsProvider);
  }

  /**
   * This static form takes ready instances, so callers can skip the providers. Construction itself
   * is done by the module's createApiClient.
   */
  public static RequestContext provideApiClient(DataModule instance, Context context,
      Logger clientConfig, AuthConfig authService, OfflineAccess session, ACDbHelper database,
      ACUserSettings userSettings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createApiClient(context, clientConfig, authService, session, database, userSettings));
  }
}
