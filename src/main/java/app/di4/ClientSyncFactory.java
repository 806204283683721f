/*
 * Supplies a FormListRequest built by the module's provideForm2Adapter from a RequestContext.
 * get() fetches the context from its provider and calls the static provideClientSync, which throws
 * NullPointerException on a null result.
 */
package app.di4;

import app.form.remote.FormListRequest;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientSyncFactory implements Factory<FormListRequest> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public ClientSyncFactory(ServiceModule module, Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static ClientSyncFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new ClientSyncFactory(module, requestContextProvider);
  }

  /**
   * Usable without a factory instance when the caller already has a RequestContext.
   */
  public static FormListRequest provideClientSync(ServiceModule instance,
      RequestContext requestContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideForm2Adapter(requestContext));
  }

  @Override
  public FormListRequest get() {
    // No caching; the module method runs again for each call.
    return provideClientSync(module, requestContextProvider.get());
  }
}
