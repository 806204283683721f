/*
 * Dagger factory that produces a UserConfigRepository by passing a RequestContext from its
 * provider to the module's provideJobQueue method.
 */
package app.di8;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportServiceFactory implements Factory<UserConfigRepository> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public ReportServiceFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static ReportServiceFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new ReportServiceFactory(module, requestContextProvider);
  }

  public static UserConfigRepository provideReportService(ServiceModule module,
      RequestContext requestContext) {
    // A null from provideJobQueue is turned into a NullPointerException. Each get() pulls a new
    // request context first, since the app graph hands this factory an unscoped provider.
    return Preconditions.checkNotNullFromProvides(module.provideJobQueue(requestContext));
  }

  @Override
  public UserConfigRepository get() {
    return provideReportService(module, requestContextProvider.get());
  }
}
