/*
 * Dagger factory that supplies a RequestContext by handing six collaborators to
 * FeatureComponentFactory.createSyncService: the Context, Logger, AuthConfig, OfflineAccess,
 * ACDbHelper and ACUserSettings. get resolves every provider in argument order and then calls the
 * static provideRepository, which callers can also use directly with ready-made instances. The
 * factory holds only provider references and caches nothing.
 */
package app.di9;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import javax.inject.Provider;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.OfflineAccess;
import logging2.Logger;

public final class RequestContextProvider implements Factory<RequestContext> {
  private final FeatureComponentFactory factory;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public RequestContextProvider(FeatureComponentFactory factory, Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<AuthConfig> authConfigProvider,
      Provider<OfflineAccess> offlineAccessProvider, Provider<ACDbHelper> dbHelperProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.factory = factory;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.authConfigProvider = authConfigProvider;
    this.offlineAccessProvider = offlineAccessProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public RequestContext get() {
    // Every provider is asked for a value on each call. Unscoped inputs such as the logger and
    // database helper are rebuilt each time, while providers wrapped in DoubleCheck return their
    // cached instance.
    return provideRepository(factory, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }

  public static RequestContextProvider create(FeatureComponentFactory factory,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider,
      Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new RequestContextProvider(factory, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  public static RequestContext provideRepository(FeatureComponentFactory factory,
      Context context, Logger logger, AuthConfig authConfig,
      OfflineAccess offlineAccess, ACDbHelper db, ACUserSettings settings) {
    // createSyncService must not return null; checkNotNullFromProvides throws NullPointerException
    // rather than letting a null RequestContext reach injected code.
    return Preconditions.checkNotNullFromProvides(factory.createSyncService(context, logger, authConfig, offlineAccess, db, settings));
  }
}
