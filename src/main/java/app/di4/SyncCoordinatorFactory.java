/*
 * Supplies a CarePlanRepository by passing a RequestContext, an ACDbHelper, a remote care-plan
 * store and a local care-plan store to the module's provideCarePlanRepository. get() reads the
 * four providers in that order and sends the values, with the stored module, to the static
 * provideSyncCoordinator, which null-checks the result. Construction and create() only store the
 * providers.
 */
package app.di4;

import app.careplan.data.CarePlanLocalStore;
import app.careplan.data.CarePlanRemoteStore;
import app.careplan.data.CarePlanRepository;
import app.db2.ACDbHelper;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncCoordinatorFactory implements Factory<CarePlanRepository> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  private final Provider<ACDbHelper> dbHelperProvider;

  private final Provider<CarePlanRemoteStore> remoteStoreProvider;

  private final Provider<CarePlanLocalStore> localStoreProvider;

  public SyncCoordinatorFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider, Provider<ACDbHelper> dbHelperProvider,
      Provider<CarePlanRemoteStore> remoteStoreProvider,
      Provider<CarePlanLocalStore> localStoreProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.remoteStoreProvider = remoteStoreProvider;
    this.localStoreProvider = localStoreProvider;
  }

  public static SyncCoordinatorFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider, Provider<ACDbHelper> dbHelperProvider,
      Provider<CarePlanRemoteStore> remoteStoreProvider,
      Provider<CarePlanLocalStore> localStoreProvider) {
    return new SyncCoordinatorFactory(module, requestContextProvider, dbHelperProvider, remoteStoreProvider, localStoreProvider);
  }

  /**
   * The static form allows building with already-resolved values; a null from
   * provideCarePlanRepository throws NullPointerException.
   */
  public static CarePlanRepository provideSyncCoordinator(ServiceModule instance,
      RequestContext requestContext, ACDbHelper dbHelper, CarePlanRemoteStore remoteStore,
      CarePlanLocalStore localStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideCarePlanRepository(requestContext, dbHelper, remoteStore, localStore));
  }

  @Override
  public CarePlanRepository get() {
    // Providers are asked left to right, once each per call, so a failure resolving the database
    // helper stops before the stores are requested and the module is never called.
    return provideSyncCoordinator(module, requestContextProvider.get(), dbHelperProvider.get(), remoteStoreProvider.get(), localStoreProvider.get());
  }
}
