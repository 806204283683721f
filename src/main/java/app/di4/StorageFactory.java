/*
 * Defers the Velnonor client until get, which resolves the context and then the request context.
 * It passes both, with the stored ServiceModule, to the static provideStorage, which throws
 * NullPointerException when the module returns null.
 */
package app.di4;

import android.content.Context;

import app.http.RequestContext;
import app.velnonor.VelnonorApi;

/**
 * Supplies the VelnonorApi that ServiceModule.provideVelnonorAdapter builds from a context and the
 * request context.
 */
public final class StorageFactory implements dagger.internal.Factory<VelnonorApi> {
  private final ServiceModule component;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<RequestContext> clientProvider;

  public StorageFactory(ServiceModule component, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RequestContext> clientProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  /**
   * Unscoped. In the login graph each get also reruns the request context's module method, and the
   * session start helper is the only consumer.
   */
  @Override
  public VelnonorApi get() {
    return provideStorage(component, contextProvider.get(), clientProvider.get());
  }

  public static StorageFactory create(ServiceModule component, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RequestContext> clientProvider) {
    return new StorageFactory(component, contextProvider, clientProvider);
  }

  public static VelnonorApi provideStorage(ServiceModule component, Context context,
      RequestContext client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideVelnonorAdapter(context, client));
  }
}
