/*
 * Supplies ClinicalApiClient by passing a RequestContext from its provider to
 * CoreModule.provideHttpConfigAdapter.
 */
package app.injection;

import app.api2.ClinicalApiClient;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideHttpConfigAdapterFactory implements Factory<ClinicalApiClient> {
  private final CoreModule module;

  private final Provider<RequestContext> requestContextProvider;

  public CoreModule_ProvideHttpConfigAdapterFactory(CoreModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  @Override
  public ClinicalApiClient get() {
    // Nothing caches the result here or in the app component, so each get makes another
    // RequestContext and another call to provideHttpConfigAdapter; building one UserRepository
    // triggers one such call.
    return provideInstance(module, requestContextProvider.get());
  }

  public static CoreModule_ProvideHttpConfigAdapterFactory create(CoreModule module,
      Provider<RequestContext> requestContextProvider) {
    return new CoreModule_ProvideHttpConfigAdapterFactory(module, requestContextProvider);
  }

  public static ClinicalApiClient provideInstance(CoreModule module,
      RequestContext requestContext) {
    // checkNotNullFromProvides turns a null client into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(module.provideHttpConfigAdapter(requestContext));
  }
}
