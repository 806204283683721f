/*
 * Supplies a CarePlanRemoteStore by passing an Android Context and a RequestContext to the
 * module's provideRemoteDataSource. get() reads the context provider, then clientProvider, which
 * holds the RequestContext provider, and the static provideSync throws if the module returns null.
 */
package app.di4;

import android.content.Context;

import app.careplan.data.CarePlanRemoteStore;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncProviderFactory implements Factory<CarePlanRemoteStore> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> clientProvider;

  public SyncProviderFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<RequestContext> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  public static SyncProviderFactory create(ServiceModule module, Provider<Context> contextProvider,
      Provider<RequestContext> clientProvider) {
    return new SyncProviderFactory(module, contextProvider, clientProvider);
  }

  public static CarePlanRemoteStore provideSync(ServiceModule instance, Context context,
      RequestContext client) {
    // Context comes first and the RequestContext second, matching provideRemoteDataSource's
    // parameter order.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteDataSource(context, client));
  }

  @Override
  public CarePlanRemoteStore get() {
    // Reruns the module method on each call.
    return provideSync(module, contextProvider.get(), clientProvider.get());
  }
}
