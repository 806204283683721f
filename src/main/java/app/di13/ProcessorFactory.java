package app.di13;

import app.careplan.data.CarePlanLocalStore;
import app.careplan.data.CarePlanRemoteStore;
import app.careplan.data.CarePlanRepository;
import app.db2.ACDbHelper;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() resolves the request context, helper, remote store and local store anew before
 * building the repository.
 */
public final class ProcessorFactory implements Factory<CarePlanRepository> {
  private final AppModule2 module;

  private final Provider<RequestContext> requestProvider;

  private final Provider<ACDbHelper> repositoryProvider;

  private final Provider<CarePlanRemoteStore> dispatcherProvider;

  private final Provider<CarePlanLocalStore> resolverProvider;

  public ProcessorFactory(AppModule2 module, Provider<RequestContext> requestProvider,
      Provider<ACDbHelper> repositoryProvider,
      Provider<CarePlanRemoteStore> dispatcherProvider,
      Provider<CarePlanLocalStore> resolverProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.resolverProvider = resolverProvider;
  }

  public static ProcessorFactory create(AppModule2 module,
      Provider<RequestContext> requestProvider, Provider<ACDbHelper> repositoryProvider,
      Provider<CarePlanRemoteStore> dispatcherProvider,
      Provider<CarePlanLocalStore> resolverProvider) {
    return new ProcessorFactory(module, requestProvider, repositoryProvider, dispatcherProvider, resolverProvider);
  }

  /**
   * All four inputs go to createSignatureRepository. Only the returned repository is null-checked.
   */
  public static CarePlanRepository provide(AppModule2 instance, RequestContext requestConfig,
      ACDbHelper uDb, CarePlanRemoteStore dispatcher, CarePlanLocalStore resolver) {
    return Preconditions.checkNotNullFromProvides(instance.createSignatureRepository(requestConfig, uDb, dispatcher, resolver));
  }

  @Override
  public CarePlanRepository get() {
    // Order is request context, helper, remote store, then local store. Reorder only together with
    // provide.
    return provide(module, requestProvider.get(), repositoryProvider.get(), dispatcherProvider.get(), resolverProvider.get());
  }
}
