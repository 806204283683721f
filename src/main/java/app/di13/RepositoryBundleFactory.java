/*
 * Builds the RequestContext through AppModule2's createHttpParams from six dependencies: the
 * Context, a Logger, the AuthConfig, OfflineAccess, the ACDbHelper and ACUserSettings. Many
 * factories in this package take a RequestContext as an input. Each dependency has its own
 * provider field, and get resolves all of them before delegating to the static provide. Only the
 * module's result is null-checked. A null input, if a provider yields one, is forwarded unchanged.
 */
package app.di13;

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

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryBundleFactory implements Factory<RequestContext> {
  // Module whose createHttpParams builds the context. The same instance is used on every get.
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  // The constructor only stores the providers. Nothing is resolved until get, so building this
  // factory does not create any of the six dependencies.
  public RepositoryBundleFactory(AppModule2 module, Provider<Context> contextProvider,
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

  public static RepositoryBundleFactory create(AppModule2 module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<AuthConfig> authConfigProvider, Provider<OfflineAccess> offlineAccessProvider,
      Provider<ACDbHelper> dbHelperProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new RepositoryBundleFactory(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
  }

  public static RequestContext provide(AppModule2 instance, Context context, Logger logger,
      AuthConfig authConfig, OfflineAccess offlineAccess, ACDbHelper dbHelper, ACUserSettings userSettings) {
    // A null RequestContext would otherwise reach every consumer that takes one. This check fails
    // with NullPointerException at the point of creation.
    return Preconditions.checkNotNullFromProvides(instance.createHttpParams(context, logger, authConfig, offlineAccess, dbHelper, userSettings));
  }

  @Override
  public RequestContext get() {
    // Providers run left to right: context, logger, authConfig, offlineAccess, dbHelper,
    // userSettings. An exception in one leaves the later ones unresolved.
    return provide(module, contextProvider.get(), loggerProvider.get(), authConfigProvider.get(), offlineAccessProvider.get(), dbHelperProvider.get(), userSettingsProvider.get());
  }
}
