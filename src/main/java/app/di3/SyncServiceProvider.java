/*
 * Dagger factory assembling a RequestContext through ServiceModule.createAdapter from six
 * dependencies: context, logger, auth config, offline access, database helper and user settings.
 * get resolves every provider in argument order on each call and passes the values to the static
 * provide. This is the widest link in the FragmentComponent graph, and its output feeds both the
 * user config repository and the comment API.
 */
package app.di3;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import device.OfflineAccess;
import logging2.Logger;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncServiceProvider implements Factory<RequestContext> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public SyncServiceProvider(ServiceModule module, Provider<Context> contextProvider,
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

  public static SyncServiceProvider create(ServiceModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider,
      Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new SyncServiceProvider(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  public static RequestContext provide(ServiceModule module, Context context, Logger logger,
      AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper,
      ACUserSettings userSettings) {
    // checkNotNullFromProvides throws when createAdapter returns null, so downstream factories can
    // rely on a non-null RequestContext.
    return Preconditions.checkNotNullFromProvides(module.createAdapter(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }

  @Override
  public RequestContext get() {
    // Evaluated left to right: Context, Logger, AuthConfig, OfflineAccess, ACDbHelper, then
    // ACUserSettings. In FragmentComponent, the auth config and offline access are rebuilt here on
    // every call because their providers are uncached.
    return provide(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }
}
