package app.di4;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import logging2.Logger;

/**
 * Supplies the RequestContext that most network-backed bindings in the login graph depend on.
 */
public final class ApiClientFactory2 implements ht.d_2<RequestContext> {
  private final ServiceModule component;

  private final mt.a_2<Context> contextProvider;

  private final mt.a_2<Logger> resourcesProvider;

  private final mt.a_2<AuthConfig> sessionProvider;

  private final mt.a_2<OfflineAccess> tokenProvider;

  private final mt.a_2<ACDbHelper> databaseProvider;

  private final mt.a_2<ACUserSettings> userSettingsProvider;

  public ApiClientFactory2(ServiceModule component, mt.a_2<Context> contextProvider,
      mt.a_2<Logger> resourcesProvider, mt.a_2<AuthConfig> sessionProvider,
      mt.a_2<OfflineAccess> tokenProvider, mt.a_2<ACDbHelper> databaseProvider,
      mt.a_2<ACUserSettings> userSettingsProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
    this.sessionProvider = sessionProvider;
    this.tokenProvider = tokenProvider;
    this.databaseProvider = databaseProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public RequestContext get() {
    // All six providers are resolved on every call, in argument order, so each get calls the
    // module again.
    return provideApiClient(component, contextProvider.get(), resourcesProvider.get(), sessionProvider.get(), tokenProvider.get(), databaseProvider.get(), userSettingsProvider.get());
  }

  /**
   * The argument order must match the constructor. Several parameters share types with
   * neighbouring ones only by position, so a swap would not always fail to compile.
   */
  public static ApiClientFactory2 create(ServiceModule component,
      mt.a_2<Context> contextProvider, mt.a_2<Logger> resourcesProvider,
      mt.a_2<AuthConfig> sessionProvider, mt.a_2<OfflineAccess> tokenProvider,
      mt.a_2<ACDbHelper> databaseProvider, mt.a_2<ACUserSettings> userSettingsProvider) {
    return new ApiClientFactory2(component, contextProvider, resourcesProvider, sessionProvider, tokenProvider, databaseProvider, userSettingsProvider);
  }

  /**
   * Static so the binding can be used without a factory instance. The arguments go to
   * provideRequestParams in the same order they are received.
   */
  public static RequestContext provideApiClient(ServiceModule component, Context context,
      Logger resources, AuthConfig session, OfflineAccess token, ACDbHelper database,
      ACUserSettings settings) {
    return ht.g_2.e(component.provideRequestParams(context, resources, session, token, database, settings));
  }
}
