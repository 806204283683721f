/*
 * Produces a UserConfigRepository by handing a RequestContext to DataModule.createApiAdapter. Each
 * get resolves the RequestContext provider first, which in DaggerAppComponent builds a new request
 * context along with its auth config and database helper. DaggerAppComponent wraps this factory in
 * DoubleCheck, so that work happens once.
 */
package app.di2;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

public final class EventBusFactory implements dagger.internal.Factory<UserConfigRepository> {
  private final DataModule module;

  private final javax.inject.Provider<RequestContext> apiClientProvider;

  public EventBusFactory(DataModule module, javax.inject.Provider<RequestContext> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UserConfigRepository get() {
    return provideEventBus(module, apiClientProvider.get());
  }

  public static EventBusFactory create(DataModule module,
      javax.inject.Provider<RequestContext> apiClientProvider) {
    return new EventBusFactory(module, apiClientProvider);
  }

  public static UserConfigRepository provideEventBus(DataModule instance,
      RequestContext apiClient) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createApiAdapter(apiClient));
  }
}
