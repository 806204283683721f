/*
 * Supplies a ClientAdapter by passing an Android Context and a RequestContext, in that order, to
 * the module's provideTaskAdapter. The RequestContext provider is stored as clientProvider; get()
 * reads the Context provider first, then clientProvider, and the static provideContextClientHelper
 * null-checks the result.
 */
package app.di4;

import android.content.Context;

import app.client.ClientAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextClientHelperFactory implements Factory<ClientAdapter> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> clientProvider;

  public ContextClientHelperFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<RequestContext> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  public static ContextClientHelperFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<RequestContext> clientProvider) {
    return new ContextClientHelperFactory(module, contextProvider, clientProvider);
  }

  public static ClientAdapter provideContextClientHelper(ServiceModule instance, Context context,
      RequestContext client) {
    // The argument order must match provideTaskAdapter's parameters: context first, then client.
    return Preconditions.checkNotNullFromProvides(instance.provideTaskAdapter(context, client));
  }

  @Override
  public ClientAdapter get() {
    // Each call rebuilds the adapter through the module.
    return provideContextClientHelper(module, contextProvider.get(), clientProvider.get());
  }
}
