/*
 * Supplies the RequestContext that the medical history store, the risk store and the user
 * configuration repository depend on. It is built by ServiceProvider.createApiService from six
 * inputs: Context, Logger, AuthConfig, OfflineAccess, ACDbHelper and ACUserSettings. get resolves
 * every provider in that parameter order, and provideInstance throws NullPointerException if
 * createApiService returns null.
 */
package app.di7;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.OfflineAccess;
import javax.inject.Provider;
import logging2.Logger;

public final class VisitDataSourceFactory implements Factory<RequestContext> {
  private final ServiceProvider component;

  private final Provider<Context> context;

  private final Provider<Logger> logger;

  private final Provider<AuthConfig> authConfig;

  private final Provider<OfflineAccess> offlineAccess;

  private final Provider<ACDbHelper> dbHelper;

  private final Provider<ACUserSettings> userSettings;

  public VisitDataSourceFactory(
      ServiceProvider component,
      Provider<Context> context,
      Provider<Logger> logger,
      Provider<AuthConfig> authConfig,
      Provider<OfflineAccess> offlineAccess,
      Provider<ACDbHelper> dbHelper,
      Provider<ACUserSettings> userSettings) {
    this.component = component;
    this.context = context;
    this.logger = logger;
    this.authConfig = authConfig;
    this.offlineAccess = offlineAccess;
    this.dbHelper = dbHelper;
    this.userSettings = userSettings;
  }

  public static VisitDataSourceFactory create(
      ServiceProvider component,
      Provider<Context> context,
      Provider<Logger> logger,
      Provider<AuthConfig> authConfig,
      Provider<OfflineAccess> offlineAccess,
      Provider<ACDbHelper> dbHelper,
      Provider<ACUserSettings> userSettings) {
    return new VisitDataSourceFactory(
        component, context, logger, authConfig, offlineAccess, dbHelper, userSettings);
  }

  /**
   * Being static, this can be called with values that are already resolved, with no providers
   * involved. get is just this call with freshly resolved arguments.
   */
  public static RequestContext provideInstance(
      ServiceProvider component,
      Context context,
      Logger logger,
      AuthConfig authConfig,
      OfflineAccess offlineAccess,
      ACDbHelper dbHelper,
      ACUserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(component.createApiService(
            context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }

  @Override
  public RequestContext get() {
    // Of these inputs, the component caches only OfflineAccess and ACUserSettings. Context is a
    // fixed instance, while Logger, AuthConfig and ACDbHelper come from unscoped factories, so
    // each call here invokes createLogger, createHttpConfig and createDbHelper again.
    return provideInstance(
        component,
            context.get(),
            logger.get(),
            authConfig.get(),
            offlineAccess.get(),
            dbHelper.get(),
            userSettings.get());
  }
}
