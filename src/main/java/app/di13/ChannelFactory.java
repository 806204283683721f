/*
 * Builds a DeviceTokenApi from a RequestContext through AppModule's createRetryPolicy. The
 * instance form holds the module and a RequestContext provider. On each get it resolves the
 * context and hands the module and context to the static provide, which throws
 * NullPointerException on a null result.
 */
package app.di13;

import app.http.RequestContext;
import app.notifications2.DeviceTokenApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChannelFactory implements Factory<DeviceTokenApi> {
  private final AppModule module;

  private final Provider<RequestContext> requestProvider;

  public ChannelFactory(AppModule module, Provider<RequestContext> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  public static ChannelFactory create(AppModule module,
      Provider<RequestContext> requestProvider) {
    return new ChannelFactory(module, requestProvider);
  }

  public static DeviceTokenApi provide(AppModule instance, RequestContext requestConfig) {
    return Preconditions.checkNotNullFromProvides(instance.createRetryPolicy(requestConfig));
  }

  @Override
  public DeviceTokenApi get() {
    return provide(module, requestProvider.get());
  }
}
