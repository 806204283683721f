/*
 * Supplies ConfigDataAdapter by passing a RequestContext and a Context, read from their providers,
 * to CoreModule.provideConfigAdapter.
 */
package app.injection;

import android.content.Context;

import app.config.ConfigDataAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideSyncServiceFactory implements Factory<ConfigDataAdapter> {
  private final CoreModule module;

  /**
   * Unscoped in the component, yet read only once per adapter because of the DoubleCheck wrapping
   * described at get.
   */
  private final Provider<RequestContext> requestContextProvider;

  private final Provider<Context> contextProvider;

  public CoreModule_ProvideSyncServiceFactory(CoreModule module,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigDataAdapter get() {
    // The app component wraps this factory in DoubleCheck, so get runs once per component: the
    // RequestContext made for that first call is the only one the adapter receives, and later
    // callers get the same adapter.
    return provideInstance(module, requestContextProvider.get(), contextProvider.get());
  }

  public static CoreModule_ProvideSyncServiceFactory create(CoreModule module,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    return new CoreModule_ProvideSyncServiceFactory(module, requestContextProvider, contextProvider);
  }

  public static ConfigDataAdapter provideInstance(CoreModule module, RequestContext requestContext,
      Context context) {
    // A null from provideConfigAdapter throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideConfigAdapter(requestContext, context));
  }
}
