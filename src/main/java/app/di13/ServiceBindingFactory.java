/*
 * Supplies a UserConfigRepository that AppModule2's createUserConfigurationRepository builds from
 * a RequestContext. get resolves the RequestContext from its provider on every call and delegates
 * to the static provide. A null repository from the module triggers NullPointerException.
 * PolicyFactory's provide takes a UserConfigRepository as its first argument.
 */
package app.di13;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceBindingFactory implements Factory<UserConfigRepository> {
  private final AppModule2 module;

  private final Provider<RequestContext> requestProvider;

  public ServiceBindingFactory(AppModule2 module, Provider<RequestContext> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  public static ServiceBindingFactory create(AppModule2 module,
      Provider<RequestContext> requestProvider) {
    return new ServiceBindingFactory(module, requestProvider);
  }

  public static UserConfigRepository provide(AppModule2 instance, RequestContext requestConfig) {
    return Preconditions.checkNotNullFromProvides(instance.createUserConfigurationRepository(requestConfig));
  }

  @Override
  public UserConfigRepository get() {
    return provide(module, requestProvider.get());
  }
}
