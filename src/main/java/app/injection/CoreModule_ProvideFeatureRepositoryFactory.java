/*
 * Supplies FeatureService by calling CoreModule.provideFeatureAdapter with a RequestContext and a
 * Context, both fetched from their providers on every get.
 */
package app.injection;

import android.content.Context;

import app.employee.api.FeatureService;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideFeatureRepositoryFactory implements Factory<FeatureService> {
  private final CoreModule module;

  private final Provider<RequestContext> requestContextProvider;

  private final Provider<Context> contextProvider;

  public CoreModule_ProvideFeatureRepositoryFactory(CoreModule module,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureService get() {
    // requestContextProvider is unscoped in the app component, so each get here first builds a new
    // RequestContext, and with it a new AuthConfig, OfflineAccess and Logger, before the
    // FeatureService is made.
    return provideInstance(module, requestContextProvider.get(), contextProvider.get());
  }

  public static CoreModule_ProvideFeatureRepositoryFactory create(CoreModule module,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    return new CoreModule_ProvideFeatureRepositoryFactory(module, requestContextProvider, contextProvider);
  }

  public static FeatureService provideInstance(CoreModule module, RequestContext requestContext,
      Context context) {
    // A null from provideFeatureAdapter is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideFeatureAdapter(requestContext, context));
  }
}
