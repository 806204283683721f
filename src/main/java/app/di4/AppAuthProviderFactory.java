package app.di4;

import android.content.Context;

/**
 * Supplies the appauth g_2 instance that ServiceModule.provideAppAuthService builds from a
 * context.
 */
public final class AppAuthProviderFactory implements ht.d_2<net.openid.appauth.g_2> {
  private final ServiceModule component;

  private final mt.a_2<Context> contextProvider;

  public AppAuthProviderFactory(ServiceModule component, mt.a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public net.openid.appauth.g_2 get() {
    // The context is resolved on every call, so each get calls the module again.
    return provideAppAuthService(component, contextProvider.get());
  }

  public static AppAuthProviderFactory create(ServiceModule component,
      mt.a_2<Context> contextProvider) {
    return new AppAuthProviderFactory(component, contextProvider);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static net.openid.appauth.g_2 provideAppAuthService(ServiceModule component,
      Context context) {
    return ht.g_2.e(component.provideAppAuthService(context));
  }
}
