/*
 * Produces a VirtualVisitApi from a Context and a RequestContext using AppModule2's
 * createVirtualVisitAdapter. Each get resolves the Context first and the RequestContext second,
 * then calls the static provide. The static provide can also be used directly with values that are
 * already resolved, and it throws NullPointerException on a null result.
 */
package app.di13;

import android.content.Context;

import app.forms.VirtualVisitApi;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RouterFactory implements Factory<VirtualVisitApi> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> requestProvider;

  public RouterFactory(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static RouterFactory create(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    return new RouterFactory(module, contextProvider, requestProvider);
  }

  public static VirtualVisitApi provide(AppModule2 instance, Context context,
      RequestContext requestConfig) {
    // This calls createVirtualVisitAdapter. ScreenFactory passes the same two inputs to
    // createVirtualVisitDataSource to get a VirtualVisitApi2, so the two bindings stay separate.
    return Preconditions.checkNotNullFromProvides(instance.createVirtualVisitAdapter(context, requestConfig));
  }

  @Override
  public VirtualVisitApi get() {
    return provide(module, contextProvider.get(), requestProvider.get());
  }
}
