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
public final class ApiClientFactory implements ht.d_2<RequestContext> {
  private final DataModule module;

  private final mt.a_2<Context> contextProvider;

  private final mt.a_2<Logger> clientConfigProvider;

  private final mt.a_2<AuthConfig> authServiceProvider;

  private final mt.a_2<OfflineAccess> sessionProvider;

  private final mt.a_2<ACDbHelper> databaseProvider;

  private final mt.a_2<ACUserSettings> userSettingsProvider;

  public ApiClientFactory(DataModule module, mt.a_2<Context> contextProvider,
      mt.a_2<Logger> clientConfigProvider, mt.a_2<AuthConfig> authServiceProvider,
      mt.a_2<OfflineAccess> sessionProvider, mt.a_2<ACDbHelper> databaseProvider,
      mt.a_2<ACUserSettings> userSettingsProvider) {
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

  public static ApiClientFactory create(DataModule module, mt.a_2<Context> contextProvider,
      mt.a_2<Logger> clientConfigProvider, mt.a_2<AuthConfig> authServiceProvider,
      mt.a_2<OfflineAccess> sessionProvider, mt.a_2<ACDbHelper> databaseProvider,
      mt.a_2<ACUserSettings> userSettingsProvider) {
    return new ApiClientFactory(module, contextProvider, clientConfigProvider, authServiceProvider, sessionProvider, databaseProvider, userSettingsProvider);
  }

  /**
   * This static form takes ready instances, so callers can skip the providers. Construction itself
   * is done by the module's createApiClient.
   */
  public static RequestContext provideApiClient(DataModule instance, Context context,
      Logger clientConfig, AuthConfig authService, OfflineAccess session, ACDbHelper database,
      ACUserSettings userSettings) {
    return ht.g_2.e(instance.createApiClient(context, clientConfig, authService, session, database, userSettings));
  }
}
