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

/**
 * Builds a RequestContext from the module and six providers. It pulls a fresh value from each
 * provider on every get().
 */
public final class CoreModule_ProvideRequestContextFactory implements Factory<RequestContext> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> clockProvider;

  private final Provider<AuthConfig> schedulerProvider;

  private final Provider<OfflineAccess> userSettingsProvider;

  private final Provider<ACDbHelper> preferencesProvider;

  private final Provider<ACUserSettings> sessionProvider;

  public CoreModule_ProvideRequestContextFactory(CoreModule module,
      Provider<Context> contextProvider, Provider<Logger> clockProvider,
      Provider<AuthConfig> schedulerProvider, Provider<OfflineAccess> userSettingsProvider,
      Provider<ACDbHelper> preferencesProvider, Provider<ACUserSettings> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.schedulerProvider = schedulerProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public RequestContext get() {
    // Provider order matters. Values reach provideInstance by position: the context, then Logger,
    // AuthConfig, OfflineAccess, ACDbHelper and ACUserSettings.
    return provideInstance(module, contextProvider.get(), clockProvider.get(), schedulerProvider.get(), userSettingsProvider.get(), preferencesProvider.get(), sessionProvider.get());
  }

  /**
   * Static entry used by the component; does the same as the constructor.
   */
  public static CoreModule_ProvideRequestContextFactory create(CoreModule module,
      Provider<Context> contextProvider, Provider<Logger> clockProvider,
      Provider<AuthConfig> schedulerProvider, Provider<OfflineAccess> userSettingsProvider,
      Provider<ACDbHelper> preferencesProvider, Provider<ACUserSettings> sessionProvider) {
    return new CoreModule_ProvideRequestContextFactory(module, contextProvider, clockProvider, schedulerProvider, userSettingsProvider, preferencesProvider, sessionProvider);
  }

  public static RequestContext provideInstance(CoreModule module, Context context,
      Logger scheduler, AuthConfig session, OfflineAccess ctx, ACDbHelper settings,
      ACUserSettings apiException) {
    // Throws NullPointerException if provideRequestParams returns null, so callers never receive a
    // null RequestContext.
    return Preconditions.checkNotNullFromProvides(module.provideRequestParams(context, scheduler, session, ctx, settings, apiException));
  }
}
