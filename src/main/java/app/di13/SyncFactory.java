/*
 * Produces a VisitDataAdapter from a Context and a RequestContext through AppModule2's
 * createVisitDataAdapter. Each get resolves the two providers, Context first, and delegates to the
 * static provide with the stored module.
 */
package app.di13;

import android.content.Context;

import app.http.RequestContext;
import app.scheduler.adapter.VisitDataAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncFactory implements Factory<VisitDataAdapter> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestContext> requestProvider;

  public SyncFactory(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static SyncFactory create(AppModule2 module, Provider<Context> contextProvider,
      Provider<RequestContext> requestProvider) {
    return new SyncFactory(module, contextProvider, requestProvider);
  }

  public static VisitDataAdapter provide(AppModule2 instance, Context context,
      RequestContext requestConfig) {
    // The module's result is the only value checked. A null adapter becomes a
    // NullPointerException, while a null Context or RequestContext would be passed on unchanged.
    return Preconditions.checkNotNullFromProvides(instance.createVisitDataAdapter(context, requestConfig));
  }

  @Override
  public VisitDataAdapter get() {
    return provide(module, contextProvider.get(), requestProvider.get());
  }
}
