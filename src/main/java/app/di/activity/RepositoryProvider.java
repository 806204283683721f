/*
 * Dagger factory that turns a RequestContext into a UserConfigRepository through
 * AppModule.provideWorkflow. get() fetches the request context from its provider on every call and
 * passes it to the static provideRepository. provideRepository throws a NullPointerException if
 * the module returns null. Nothing is cached, so each call yields whatever the module builds for
 * the context that call obtained.
 */
package app.di.activity;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryProvider implements Factory<UserConfigRepository> {
  private final AppModule module;

  private final Provider<RequestContext> requestContextProvider;

  public RepositoryProvider(AppModule module, Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static RepositoryProvider create(AppModule module, Provider<RequestContext> requestContextProvider) {
    return new RepositoryProvider(module, requestContextProvider);
  }

  public static UserConfigRepository provideRepository(AppModule module, RequestContext requestContext) {
    return Preconditions.checkNotNullFromProvides(module.provideWorkflow(requestContext));
  }

  @Override
  public UserConfigRepository get() {
    return provideRepository(module, requestContextProvider.get());
  }
}
