/*
 * Supplies the AuthStateStore that ServiceModule.provideAuthStateManager builds from a context.
 * get reads the context provider on each call, and the static provideAuthStore rejects a null
 * result with NullPointerException.
 */
package app.di4;

import android.content.Context;

import auth.AuthStateStore;

public final class AuthStoreFactory implements dagger.internal.Factory<AuthStateStore> {
  private final ServiceModule component;

  private final javax.inject.Provider<Context> contextProvider;

  public AuthStoreFactory(ServiceModule component, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthStateStore get() {
    return provideAuthStore(component, contextProvider.get());
  }

  public static AuthStoreFactory create(ServiceModule component,
      javax.inject.Provider<Context> contextProvider) {
    return new AuthStoreFactory(component, contextProvider);
  }

  /**
   * Static, so a caller that already holds a resolved context can skip the factory instance.
   */
  public static AuthStateStore provideAuthStore(ServiceModule component, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideAuthStateManager(context));
  }
}
