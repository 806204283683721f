/*
 * Supplies a UserConfigRepository by passing a RequestContext to ServiceProvider.createUploader.
 * get first resolves the RequestContext provider, then hands both values to the static
 * provideInstance, which rejects a null result with NullPointerException.
 */
package app.di7;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientSearchGatewayFactory implements Factory<UserConfigRepository> {
  private final ServiceProvider component;

  private final Provider<RequestContext> requestContext;

  public ClientSearchGatewayFactory(
          ServiceProvider component,
          Provider<RequestContext> requestContext) {
    this.component = component;
    this.requestContext = requestContext;
  }

  public static ClientSearchGatewayFactory create(
          ServiceProvider component,
          Provider<RequestContext> requestContext) {
    return new ClientSearchGatewayFactory(component, requestContext);
  }

  public static UserConfigRepository provideInstance(
          ServiceProvider component,
      RequestContext requestContext) {
    return Preconditions.checkNotNullFromProvides(component.createUploader(requestContext));
  }

  @Override
  public UserConfigRepository get() {
    // Resolves requestContext on each call. With the unscoped provider wired in
    // DaggerClientIdentificationComponent, this calls createApiService again every time.
    return provideInstance(component, requestContext.get());
  }
}
