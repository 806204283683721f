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
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> apiProvider;

  private final Provider<AuthConfig> authProvider;

  private final Provider<OfflineAccess> sessionProvider;

  private final Provider<ACDbHelper> repositoryProvider;

  private final Provider<ACUserSettings> settingsProvider;

  public RepositoryBundleFactory(AppModule2 module, Provider<Context> contextProvider,
      Provider<Logger> apiProvider, Provider<AuthConfig> authProvider,
      Provider<OfflineAccess> sessionProvider, Provider<ACDbHelper> repositoryProvider,
      Provider<ACUserSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static RepositoryBundleFactory create(AppModule2 module,
      Provider<Context> contextProvider, Provider<Logger> apiProvider,
      Provider<AuthConfig> authProvider, Provider<OfflineAccess> sessionProvider,
      Provider<ACDbHelper> repositoryProvider, Provider<ACUserSettings> settingsProvider) {
    return new RepositoryBundleFactory(module, contextProvider, apiProvider, authProvider, sessionProvider, repositoryProvider, settingsProvider);
  }

  // Only the result of createHttpParams is null-checked. The six inputs are passed through
  // unchecked by this method.
  public static RequestContext provide(AppModule2 instance, Context context, Logger api,
      AuthConfig auth, OfflineAccess session, ACDbHelper uDb, ACUserSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.createHttpParams(context, api, auth, session, uDb, settings));
  }

  @Override
  public RequestContext get() {
    // Providers run left to right: context, logger, auth, session, helper, settings. An exception
    // in one leaves the later ones unresolved.
    return provide(module, contextProvider.get(), apiProvider.get(), authProvider.get(), sessionProvider.get(), repositoryProvider.get(), settingsProvider.get());
  }
}
