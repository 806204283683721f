/*
 * Assembles RequestContext from six dependencies through CoreModule.provideRequestParams, keeping
 * one provider per dependency and reading all six on each get. RequestContext sits mid-graph: the
 * feature, config, clinical and user-config factories all take it, and it in turn needs the
 * AuthConfig and OfflineAccess factories, so a change to its inputs reaches all four consumers.
 */
package app.injection;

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

public final class CoreModule_ProvideRequestContextFactory implements Factory<RequestContext> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public CoreModule_ProvideRequestContextFactory(CoreModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider,
      Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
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
    // Arguments are read in order, so Context, Logger and AuthConfig come before OfflineAccess,
    // ACDbHelper and ACUserSettings; since Logger, AuthConfig and OfflineAccess are unscoped, one
    // get yields one new instance of each.
    return provideInstance(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }

  public static CoreModule_ProvideRequestContextFactory create(CoreModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider,
      Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new CoreModule_ProvideRequestContextFactory(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  public static RequestContext provideInstance(CoreModule module, Context context,
      Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper,
      ACUserSettings userSettings) {
    // The ACDbHelper and ACUserSettings passed here are the component's cached instances, shared
    // with OfflineAccess and the database factories; a null RequestContext throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideRequestParams(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }
}
