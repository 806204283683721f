/*
 * Supplies a UserDataAdapter from the module's provideUserDataAdapter, given a RequestContext.
 * get() takes the context from its provider and delegates to the static provideClientHelper, which
 * throws rather than return null.
 */
package app.di4;

import app.data.UserDataAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientHelperFactory implements Factory<UserDataAdapter> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public ClientHelperFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static ClientHelperFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new ClientHelperFactory(module, requestContextProvider);
  }

  public static UserDataAdapter provideClientHelper(ServiceModule instance,
      RequestContext requestContext) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDataAdapter(requestContext));
  }

  @Override
  public UserDataAdapter get() {
    // Runs the module method on every call; no result is kept.
    return provideClientHelper(module, requestContextProvider.get());
  }
}
