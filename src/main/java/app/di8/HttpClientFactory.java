/*
 * Dagger factory for the RequestContext used by the remote repositories. get() pulls one value
 * from each of its six providers and hands them, together with the module, to provideSyncEngine.
 * It keeps no state beyond the providers, so each get() yields whatever the module returns for
 * that fresh set of inputs, and any provider that throws aborts the build.
 */
package app.di8;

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

public final class HttpClientFactory implements Factory<RequestContext> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public HttpClientFactory(ServiceModule module, Provider<Context> contextProvider,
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

  public static HttpClientFactory create(ServiceModule module, Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<AuthConfig> authConfigProvider,
      Provider<OfflineAccess> offlineAccessProvider, Provider<ACDbHelper> dbHelperProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    return new HttpClientFactory(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  public static RequestContext provideHttpClient(ServiceModule module, Context context,
      Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper,
      ACUserSettings userSettings) {
    // A null return from provideSyncEngine becomes a NullPointerException here rather than a later
    // failure inside an HTTP request.
    return Preconditions.checkNotNullFromProvides(module.provideSyncEngine(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }

  @Override
  public RequestContext get() {
    // Providers are read left to right. With the wiring in DaggerAppComponent, the auth config is
    // rebuilt on each call, while the offline access and user settings come from cached instances.
    return provideHttpClient(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }
}
