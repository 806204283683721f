package app.di8;

import app.forms2.ACForm2Repository;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Unscoped: each get() pulls a RequestContext anew and passes it to provideWorkerTask.
 */
public final class SyncServiceFactory implements Factory<ACForm2Repository> {
  private final ServiceModule module;

  private final Provider<RequestContext> httpClientProvider;

  public SyncServiceFactory(ServiceModule module,
      Provider<RequestContext> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  public static SyncServiceFactory create(ServiceModule module,
      Provider<RequestContext> httpClientProvider) {
    return new SyncServiceFactory(module, httpClientProvider);
  }

  public static ACForm2Repository provideSyncService(ServiceModule module,
      RequestContext httpClient) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideWorkerTask(httpClient));
  }

  @Override
  public ACForm2Repository get() {
    return provideSyncService(module, httpClientProvider.get());
  }
}
