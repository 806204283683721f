package app.di.activity;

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

/**
 * Supplies RequestContext with no caching. Every get resolves all six inputs and calls
 * module.provideApiService again.
 */
public final class ApiClientProvider implements Factory<RequestContext> {
  private final AppModule module;

  private final Provider<Context> arg0Provider;

  private final Provider<Logger> arg1Provider;

  private final Provider<AuthConfig> arg2Provider;

  private final Provider<OfflineAccess> arg3Provider;

  private final Provider<ACDbHelper> arg4Provider;

  private final Provider<ACUserSettings> arg5Provider;

  public ApiClientProvider(
      AppModule module,
      Provider<Context> arg0Provider,
      Provider<Logger> arg1Provider,
      Provider<AuthConfig> arg2Provider,
      Provider<OfflineAccess> arg3Provider,
      Provider<ACDbHelper> arg4Provider,
      Provider<ACUserSettings> arg5Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
    this.arg4Provider = arg4Provider;
    this.arg5Provider = arg5Provider;
  }

  public static ApiClientProvider create(AppModule module, Provider<Context> arg0Provider, Provider<Logger> arg1Provider, Provider<AuthConfig> arg2Provider, Provider<OfflineAccess> arg3Provider, Provider<ACDbHelper> arg4Provider, Provider<ACUserSettings> arg5Provider) {
    return new ApiClientProvider(module, arg0Provider, arg1Provider, arg2Provider, arg3Provider, arg4Provider, arg5Provider);
  }

  /**
   * Argument order (context, logger, auth config, offline access, db helper, user settings) must
   * match module.provideApiService. A null return from the module throws NullPointerException
   * here.
   */
  public static RequestContext provideApiClient(AppModule module, Context arg0, Logger arg1, AuthConfig arg2, OfflineAccess arg3, ACDbHelper arg4, ACUserSettings arg5) {
    return Preconditions.checkNotNullFromProvides(module.provideApiService(arg0, arg1, arg2, arg3, arg4, arg5));
  }

  @Override
  public RequestContext get() {
    return provideApiClient(module, arg0Provider.get(), arg1Provider.get(), arg2Provider.get(), arg3Provider.get(), arg4Provider.get(), arg5Provider.get());
  }
}
