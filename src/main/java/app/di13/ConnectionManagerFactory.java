/*
 * Holds only the static provision of a ConnectionManagerImpl, which the module's
 * createSignatureSync builds from offline access and a VisitSignature data source factory. The
 * class cannot be instantiated, and a null result fails with a NullPointerException.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

import careplan2.VisitSignatureService;
import connection.ConnectionManagerImpl;
import dagger.internal.Preconditions;
import datasource.DataSourceFactory;
import device.OfflineAccess;

public final class ConnectionManagerFactory {
    private ConnectionManagerFactory() {
    }

    public static ConnectionManagerImpl provide(ServiceModule2 instance, OfflineAccess offlineAccess,
            DataSourceFactory<VisitSignature, VisitSignatureService> dataSourceFactory) {
        return Preconditions.checkNotNullFromProvides(
                instance.createSignatureSync(offlineAccess, dataSourceFactory));
    }
}
