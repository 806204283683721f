/*
 * Supplies a ClinicalApiClient from the module's provideHttpConfigAdapter, given a RequestContext.
 * get() reads the context provider and routes through the static provideClientRegistry, which adds
 * a null check.
 */
package app.di4;

import app.api2.ClinicalApiClient;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientRegistryFactory implements Factory<ClinicalApiClient> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public ClientRegistryFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static ClientRegistryFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new ClientRegistryFactory(module, requestContextProvider);
  }

  public static ClinicalApiClient provideClientRegistry(ServiceModule instance,
      RequestContext requestContext) {
    // A null from the module surfaces here as a NullPointerException, not later where the client
    // is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpConfigAdapter(requestContext));
  }

  @Override
  public ClinicalApiClient get() {
    // Each call reads the provider again and reruns the module method.
    return provideClientRegistry(module, requestContextProvider.get());
  }
}
