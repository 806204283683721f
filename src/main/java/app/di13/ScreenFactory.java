/*
 * Builds a VirtualVisitApi2 from a Context and a RequestContext with AppModule2's
 * createVirtualVisitDataSource. The instance form holds the module and two providers. Each get
 * resolves both, Context first, and passes them to the static provide.
 */
package app.di13;

import android.content.Context;

import app.forms.VirtualVisitApi2;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScreenFactory implements Factory<VirtualVisitApi2> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> requestProvider;

  public ScreenFactory(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static ScreenFactory create(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    return new ScreenFactory(module, contextProvider, requestProvider);
  }

  public static VirtualVisitApi2 provide(AppModule2 instance, Context context,
      RequestContext requestConfig) {
    // A null VirtualVisitApi2 from the module is turned into a NullPointerException here, so
    // consumers never receive null from this binding.
    return Preconditions.checkNotNullFromProvides(instance.createVirtualVisitDataSource(context, requestConfig));
  }

  @Override
  public VirtualVisitApi2 get() {
    return provide(module, contextProvider.get(), requestProvider.get());
  }
}
