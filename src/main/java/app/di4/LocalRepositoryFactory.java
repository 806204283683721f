/*
 * Supplies the AuthService that ServiceModule.provideUserAdapter builds from the request context
 * and a context. get resolves the client before the context, which matches the module's parameter
 * order, and the static provideLocalRepository rejects a null result.
 */
package app.di4;

import android.content.Context;

import app.employee.api.AuthService;
import app.http.RequestContext;

public final class LocalRepositoryFactory implements dagger.internal.Factory<AuthService> {
  private final ServiceModule component;

  private final javax.inject.Provider<RequestContext> clientProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public LocalRepositoryFactory(ServiceModule component,
      javax.inject.Provider<RequestContext> clientProvider, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * In the login graph this feeds only DeviceRepositoryFactory, so every KeycloakAuthApi build
   * triggers one call here.
   */
  @Override
  public AuthService get() {
    return provideLocalRepository(component, clientProvider.get(), contextProvider.get());
  }

  public static LocalRepositoryFactory create(ServiceModule component,
      javax.inject.Provider<RequestContext> clientProvider, javax.inject.Provider<Context> contextProvider) {
    return new LocalRepositoryFactory(component, clientProvider, contextProvider);
  }

  public static AuthService provideLocalRepository(ServiceModule component,
      RequestContext client, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideUserAdapter(client, context));
  }
}
