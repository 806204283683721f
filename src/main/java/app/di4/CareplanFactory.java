/*
 * Supplies a ConnectionManager to Dagger by handing an OfflineAccess and a visit-signature
 * DataSourceFactory to the module's provideVisitSignatureRepository. get() pulls both from their
 * providers, offline access first, then passes them with the stored module to the static
 * provideCareplan, which rejects a null result.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

import connection.ConnectionManager;
import careplan2.VisitSignatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import datasource.DataSourceFactory;
import device.OfflineAccess;
import javax.inject.Provider;

public final class CareplanFactory implements Factory<ConnectionManager> {
  private final ServiceModule module;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> dataSourceFactoryProvider;

  public CareplanFactory(ServiceModule module, Provider<OfflineAccess> offlineAccessProvider,
      Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> dataSourceFactoryProvider) {
    this.module = module;
    this.offlineAccessProvider = offlineAccessProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  public static CareplanFactory create(ServiceModule module,
      Provider<OfflineAccess> offlineAccessProvider,
      Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> dataSourceFactoryProvider) {
    return new CareplanFactory(module, offlineAccessProvider, dataSourceFactoryProvider);
  }

  /**
   * Static so a component can call it with values it already holds, without a factory instance;
   * checkNotNullFromProvides throws NullPointerException if the module method returns null.
   */
  public static ConnectionManager provideCareplan(ServiceModule instance,
      OfflineAccess offlineAccess, DataSourceFactory<VisitSignature, VisitSignatureService> dataSourceFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideVisitSignatureRepository(offlineAccess, dataSourceFactory));
  }

  @Override
  public ConnectionManager get() {
    // Nothing is cached, so each call asks both providers again and reruns the module method.
    return provideCareplan(module, offlineAccessProvider.get(), dataSourceFactoryProvider.get());
  }
}
