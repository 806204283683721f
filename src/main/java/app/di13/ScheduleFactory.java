/*
 * Creates a VisitQuery from a Context and a RequestContext through AppModule2's
 * createVisitDataSource. get resolves the Context provider, then the RequestContext provider, and
 * hands both, with the module, to the static provide.
 */
package app.di13;

import android.content.Context;

import app.http.RequestContext;
import app.scheduler.adapter.VisitQuery;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScheduleFactory implements Factory<VisitQuery> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> requestProvider;

  public ScheduleFactory(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static ScheduleFactory create(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    return new ScheduleFactory(module, contextProvider, requestProvider);
  }

  public static VisitQuery provide(AppModule2 instance, Context context,
      RequestContext requestConfig) {
    // Only the returned VisitQuery is checked. A null from createVisitDataSource raises
    // NullPointerException, while the two inputs are forwarded without checks.
    return Preconditions.checkNotNullFromProvides(instance.createVisitDataSource(context, requestConfig));
  }

  @Override
  public VisitQuery get() {
    return provide(module, contextProvider.get(), requestProvider.get());
  }
}
