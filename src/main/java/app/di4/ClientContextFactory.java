/*
 * Supplies a ConfigDataAdapter by passing a RequestContext and an Android Context to the module's
 * provideSettingsAdapter. get() reads both providers in that order, then the static
 * provideClientContext runs the module call and throws if it returns null.
 */
package app.di4;

import android.content.Context;

import app.config.ConfigDataAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientContextFactory implements Factory<ConfigDataAdapter> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  private final Provider<Context> contextProvider;

  public ClientContextFactory(ServiceModule module, Provider<RequestContext> requestContextProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
    this.contextProvider = contextProvider;
  }

  public static ClientContextFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    return new ClientContextFactory(module, requestContextProvider, contextProvider);
  }

  public static ConfigDataAdapter provideClientContext(ServiceModule instance,
      RequestContext requestContext, Context context) {
    // checkNotNullFromProvides returns its argument unchanged when it is non-null and throws
    // NullPointerException otherwise, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsAdapter(requestContext, context));
  }

  @Override
  public ConfigDataAdapter get() {
    // No value is kept between calls; each get() rebuilds through the module.
    return provideClientContext(module, requestContextProvider.get(), contextProvider.get());
  }
}
