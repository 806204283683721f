/*
 * Puts one module call behind a provider. get pulls the current context from contextProvider and
 * passes it, with the stored ServiceModule, to the static provideAppAuthService, which rejects a
 * null result.
 */
package app.di4;

import android.content.Context;

/**
 * Supplies the appauth AuthorizationService that ServiceModule.provideAppAuthService builds from a
 * context.
 */
public final class AppAuthProviderFactory implements dagger.internal.Factory<net.openid.appauth.AuthorizationService> {
  private final ServiceModule component;

  private final javax.inject.Provider<Context> contextProvider;

  public AppAuthProviderFactory(ServiceModule component, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here. In the login graph this factory is not wrapped in DoubleCheck, so each
   * get from the web use case reruns the module method.
   */
  @Override
  public net.openid.appauth.AuthorizationService get() {
    return provideAppAuthService(component, contextProvider.get());
  }

  public static AppAuthProviderFactory create(ServiceModule component,
      javax.inject.Provider<Context> contextProvider) {
    return new AppAuthProviderFactory(component, contextProvider);
  }

  public static net.openid.appauth.AuthorizationService provideAppAuthService(ServiceModule component,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideAppAuthService(context));
  }
}
