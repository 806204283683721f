/*
 * Supplies a FeatureService by passing a RequestContext and an Android Context to the module's
 * provideFeatureAdapter. The provider fields are read only in get(), in argument order, and the
 * static provideClientContextRepository wraps the module call in a null check.
 */
package app.di4;

import android.content.Context;

import app.employee.api.FeatureService;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientContextRepositoryFactory implements Factory<FeatureService> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  private final Provider<Context> contextProvider;

  public ClientContextRepositoryFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
    this.contextProvider = contextProvider;
  }

  public static ClientContextRepositoryFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    return new ClientContextRepositoryFactory(module, requestContextProvider, contextProvider);
  }

  /**
   * Callable directly with values already in hand, without going through providers; a null from
   * provideFeatureAdapter becomes a NullPointerException here.
   */
  public static FeatureService provideClientContextRepository(ServiceModule instance,
      RequestContext requestContext, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureAdapter(requestContext, context));
  }

  @Override
  public FeatureService get() {
    // Each call fetches values from both providers again; whether those are shared instances
    // depends on the providers.
    return provideClientContextRepository(module, requestContextProvider.get(), contextProvider.get());
  }
}
