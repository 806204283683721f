/*
 * Produces a CarePlanRemoteStore by passing a Context and a RequestContext to AppModule2's
 * createRemoteDataSource. The instance keeps one provider for each dependency, and each get
 * resolves both before it delegates to the static provide. The static provide can also be called
 * with values that are already resolved. A null store from the module raises NullPointerException.
 */
package app.di13;

import android.content.Context;

import app.careplan.data.CarePlanRemoteStore;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DispatcherFactory implements Factory<CarePlanRemoteStore> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> requestProvider;

  public DispatcherFactory(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static DispatcherFactory create(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    return new DispatcherFactory(module, contextProvider, requestProvider);
  }

  public static CarePlanRemoteStore provide(AppModule2 instance, Context context,
      RequestContext requestConfig) {
    return Preconditions.checkNotNullFromProvides(instance.createRemoteDataSource(context, requestConfig));
  }

  @Override
  public CarePlanRemoteStore get() {
    // The Context provider is resolved before the RequestContext provider. If the first throws,
    // the second is never called.
    return provide(module, contextProvider.get(), requestProvider.get());
  }
}
