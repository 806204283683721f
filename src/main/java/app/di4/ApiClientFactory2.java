/*
 * Supplies the RequestContext that ServiceModule.provideRequestParams builds from a context,
 * logger, auth config, offline access, database helper and user settings. A graph builds the
 * factory through create, which stores the module and six providers. get resolves all six at that
 * moment and hands the values to the static provideApiClient, which calls the module and rejects a
 * null result. Nothing is cached here, so each get is a new call to the module method.
 */
package app.di4;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import logging2.Logger;

public final class ApiClientFactory2 implements dagger.internal.Factory<RequestContext> {
  private final ServiceModule component;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Logger> loggerProvider;

  private final javax.inject.Provider<AuthConfig> authConfigProvider;

  private final javax.inject.Provider<OfflineAccess> offlineAccessProvider;

  private final javax.inject.Provider<ACDbHelper> dbHelperProvider;

  private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

  public ApiClientFactory2(ServiceModule component, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Logger> loggerProvider, javax.inject.Provider<AuthConfig> authConfigProvider,
      javax.inject.Provider<OfflineAccess> offlineAccessProvider, javax.inject.Provider<ACDbHelper> dbHelperProvider,
      javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.authConfigProvider = authConfigProvider;
    this.offlineAccessProvider = offlineAccessProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  /**
   * Java evaluates the providers left to right in the argument order below, so a failing context
   * or logger provider stops the call before the later ones run. In the login graph
   * contextProvider returns the same context each time and dbHelperProvider returns the cached
   * helper, while loggerProvider and authConfigProvider rerun their module methods.
   */
  @Override
  public RequestContext get() {
    return provideApiClient(component, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }

  public static ApiClientFactory2 create(ServiceModule component,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Logger> loggerProvider,
      javax.inject.Provider<AuthConfig> authConfigProvider, javax.inject.Provider<OfflineAccess> offlineAccessProvider,
      javax.inject.Provider<ACDbHelper> dbHelperProvider, javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    return new ApiClientFactory2(component, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  /**
   * Callable without a factory instance. checkNotNullFromProvides throws NullPointerException when
   * provideRequestParams returns null.
   */
  public static RequestContext provideApiClient(ServiceModule component, Context context,
      Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper,
      ACUserSettings userSettings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideRequestParams(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }
}
