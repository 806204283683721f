/*
 * Dagger factory for RequestContext. get resolves six providers (context, logger, auth config,
 * offline access, database helper and user settings) and passes the values through the static
 * provideService to the module's provideApiParams. No result is kept, so each get builds a new
 * RequestContext and fetches unscoped inputs such as the auth config again. The app component
 * caches it with DoubleCheck. A null module result throws NullPointerException.
 */
package di;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;
import javax.inject.Provider;

public final class DocumentServiceFactory implements Factory<RequestContext> {
  private final AppServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public DocumentServiceFactory(AppServiceModule module, Provider<Context> contextProvider,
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

  @Override
  public RequestContext get() {
    // Arguments are evaluated left to right. If one provider throws, the ones after it are never
    // asked and the module is not called.
    return provideService(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }

  public static DocumentServiceFactory create(AppServiceModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider,
      Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new DocumentServiceFactory(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  /**
   * Takes the six resolved values in the order the module method expects, so it can be called
   * without providers.
   */
  public static RequestContext provideService(AppServiceModule instance, Context context,
      Logger logger, AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper,
      ACUserSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiParams(context, logger, authConfig, offlineAccess, dbHelper, settings));
  }
}
