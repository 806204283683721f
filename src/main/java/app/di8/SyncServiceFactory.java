/*
 * Dagger factory that turns a RequestContext into an ACForm2Repository through the module's
 * provideWorkerTask. It fetches the context from its provider on each get() and caches nothing.
 */
package app.di8;

import app.forms2.ACForm2Repository;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncServiceFactory implements Factory<ACForm2Repository> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public SyncServiceFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static SyncServiceFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new SyncServiceFactory(module, requestContextProvider);
  }

  public static ACForm2Repository provideSyncService(ServiceModule module,
      RequestContext requestContext) {
    // checkNotNullFromProvides throws a NullPointerException if provideWorkerTask returns null, so
    // consumers never see a null repository.
    return Preconditions.checkNotNullFromProvides(module.provideWorkerTask(requestContext));
  }

  @Override
  public ACForm2Repository get() {
    return provideSyncService(module, requestContextProvider.get());
  }
}
