package app.di4;

import android.content.Context;

import app.http.RequestContext;
import app.scheduler.adapter.ACServiceAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an ACServiceAdapter built by the module's provideDataAdapter. It keeps only providers, so
 * every get() asks for a Context and a RequestContext again and builds a new result.
 */
public final class ContextClientProviderFactory implements Factory<ACServiceAdapter> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> clientProvider;

  public ContextClientProviderFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<RequestContext> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  public static ContextClientProviderFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<RequestContext> clientProvider) {
    return new ContextClientProviderFactory(module, contextProvider, clientProvider);
  }

  public static ACServiceAdapter provideContextClient(ServiceModule instance, Context context,
      RequestContext client) {
    // If provideDataAdapter returns null, this throws a NullPointerException instead of handing
    // null to the consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideDataAdapter(context, client));
  }

  @Override
  public ACServiceAdapter get() {
    // Java evaluates arguments left to right, so the Context is resolved before the
    // RequestContext.
    return provideContextClient(module, contextProvider.get(), clientProvider.get());
  }
}
