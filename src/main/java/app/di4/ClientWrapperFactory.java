/*
 * Supplies a UserConfigRepository through the module's provideUserConfigurationRepository, which
 * takes a RequestContext. get() reads that context from its provider and hands it with the stored
 * module to the static provideClientWrapper.
 */
package app.di4;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientWrapperFactory implements Factory<UserConfigRepository> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public ClientWrapperFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static ClientWrapperFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new ClientWrapperFactory(module, requestContextProvider);
  }

  public static UserConfigRepository provideClientWrapper(ServiceModule instance,
      RequestContext requestContext) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUserConfigurationRepository(requestContext));
  }

  @Override
  public UserConfigRepository get() {
    // Each call reruns the module method with a freshly read context.
    return provideClientWrapper(module, requestContextProvider.get());
  }
}
