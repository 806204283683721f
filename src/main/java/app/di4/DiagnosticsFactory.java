/*
 * Supplies the WorkSessionApi that ServiceModule.provideRemoteWorkSessionAdapter builds from a
 * context, the request context and the user config repository. The factory keeps the module and
 * three providers. get resolves the providers in that order, and the static provideDiagnostics
 * makes the module call and turns a null result into a NullPointerException.
 */
package app.di4;

import android.content.Context;

import app.forms.WorkSessionApi;
import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

public final class DiagnosticsFactory implements dagger.internal.Factory<WorkSessionApi> {
  private final ServiceModule component;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<RequestContext> clientProvider;

  private final javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider;

  public DiagnosticsFactory(ServiceModule component, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RequestContext> clientProvider, javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  /**
   * Nothing is memoized. In the login graph SessionFactory is the only consumer, so each
   * VisitDataSource build brings a new module call here.
   */
  @Override
  public WorkSessionApi get() {
    return provideDiagnostics(component, contextProvider.get(), clientProvider.get(), userConfigRepositoryProvider.get());
  }

  public static DiagnosticsFactory create(ServiceModule component,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RequestContext> clientProvider,
      javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new DiagnosticsFactory(component, contextProvider, clientProvider, userConfigRepositoryProvider);
  }

  public static WorkSessionApi provideDiagnostics(ServiceModule component, Context context,
      RequestContext client, UserConfigRepository userConfigRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideRemoteWorkSessionAdapter(context, client, userConfigRepository));
  }
}
