/*
 * Dagger factory for UserConfigRepository, built by ServiceModule.createLoader from a
 * RequestContext that the factory draws from its provider.
 */
package app.di3;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModelProvider implements Factory<UserConfigRepository> {
  private final ServiceModule module;

  private final Provider<RequestContext> adapterProvider;

  public ModelProvider(ServiceModule module, Provider<RequestContext> adapterProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
  }

  public static ModelProvider create(ServiceModule module,
      Provider<RequestContext> adapterProvider) {
    return new ModelProvider(module, adapterProvider);
  }

  public static UserConfigRepository provide(ServiceModule module,
      RequestContext adapter) {
    return Preconditions.checkNotNullFromProvides(module.createLoader(adapter));
  }

  @Override
  public UserConfigRepository get() {
    // The RequestContext is fetched on every call; with the unscoped provider used in
    // FragmentComponent, each repository is built on a newly created RequestContext.
    return provide(module, adapterProvider.get());
  }
}
