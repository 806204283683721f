/*
 * Builds the app.careplan.data.CarePlanRepository through AppModule2's createSignatureRepository
 * from four inputs: a RequestContext, the ACDbHelper, and the remote and local care plan stores.
 * The instance form keeps one provider for each input and resolves them on every get, then
 * delegates to the static provide. In provide, only the module's result is null-checked.
 */
package app.di13;

import app.careplan.data.CarePlanLocalStore;
import app.careplan.data.CarePlanRemoteStore;
import app.careplan.data.CarePlanRepository;
import app.db2.ACDbHelper;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProcessorFactory implements Factory<CarePlanRepository> {
  private final AppModule2 module;

  private final Provider<RequestContext> requestProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<CarePlanRemoteStore> carePlanRemoteStoreProvider;

  private final Provider<CarePlanLocalStore> carePlanLocalStoreProvider;

  public ProcessorFactory(AppModule2 module, Provider<RequestContext> requestProvider,
      Provider<ACDbHelper> dbHelperProvider,
      Provider<CarePlanRemoteStore> carePlanRemoteStoreProvider,
      Provider<CarePlanLocalStore> carePlanLocalStoreProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.carePlanRemoteStoreProvider = carePlanRemoteStoreProvider;
    this.carePlanLocalStoreProvider = carePlanLocalStoreProvider;
  }

  public static ProcessorFactory create(AppModule2 module,
      Provider<RequestContext> requestProvider, Provider<ACDbHelper> dbHelperProvider,
      Provider<CarePlanRemoteStore> carePlanRemoteStoreProvider,
      Provider<CarePlanLocalStore> carePlanLocalStoreProvider) {
    return new ProcessorFactory(module, requestProvider, dbHelperProvider, carePlanRemoteStoreProvider, carePlanLocalStoreProvider);
  }

  public static CarePlanRepository provide(AppModule2 instance, RequestContext requestConfig,
      ACDbHelper dbHelper, CarePlanRemoteStore carePlanRemoteStore, CarePlanLocalStore carePlanLocalStore) {
    // Arguments keep the parameter order, so createSignatureRepository receives the RequestContext
    // first and the CarePlanLocalStore last. A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createSignatureRepository(requestConfig, dbHelper, carePlanRemoteStore, carePlanLocalStore));
  }

  @Override
  public CarePlanRepository get() {
    // Resolution order is request, dbHelper, remote store, then local store. An exception from any
    // provider leaves the later ones uncalled, and no repository is created.
    return provide(module, requestProvider.get(), dbHelperProvider.get(), carePlanRemoteStoreProvider.get(), carePlanLocalStoreProvider.get());
  }
}
