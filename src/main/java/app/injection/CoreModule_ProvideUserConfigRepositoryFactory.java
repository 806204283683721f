/*
 * Supplies UserConfigRepository by passing the RequestContext from its provider to
 * CoreModule.provideUserConfigRepository each time get runs.
 */
package app.injection;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies UserConfigRepository from a RequestContext. The component stores it as
 * userConfigRepositoryProvider and hands it to the work-session source and to ServiceModule.
 */
public final class CoreModule_ProvideUserConfigRepositoryFactory implements Factory<UserConfigRepository> {
  private final CoreModule module;

  private final Provider<RequestContext> requestContextProvider;

  public CoreModule_ProvideUserConfigRepositoryFactory(CoreModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  @Override
  public UserConfigRepository get() {
    // Nothing here or in the component caches the result, so each get first builds a new
    // RequestContext and then asks the module for a new repository from it.
    return provideInstance(module, requestContextProvider.get());
  }

  public static CoreModule_ProvideUserConfigRepositoryFactory create(CoreModule module,
      Provider<RequestContext> requestContextProvider) {
    return new CoreModule_ProvideUserConfigRepositoryFactory(module, requestContextProvider);
  }

  public static UserConfigRepository provideInstance(CoreModule module,
      RequestContext requestContext) {
    // A null repository becomes a NullPointerException before it can reach the work-session
    // source.
    return Preconditions.checkNotNullFromProvides(module.provideUserConfigRepository(requestContext));
  }
}
