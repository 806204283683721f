/*
 * Dagger factory for a ConnectionManager built by AppModule2.createVisitSignatureRepository from
 * an OfflineAccess and a DataSourceFactory over VisitSignature and VisitSignatureService. get()
 * resolves the OfflineAccess provider first and then the DataSourceFactory provider.
 * provideSignatureUploader turns a null result into NullPointerException.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

import careplan2.VisitSignatureService;
import connection.ConnectionManager;
import datasource.DataSourceFactory;
import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignatureUploaderFactory implements Factory<ConnectionManager> {
    private final AppModule2 module;

    private final Provider<OfflineAccess> userPreferencesProvider;

    /**
     * The generic arguments matter: a Provider of a DataSourceFactory with other type arguments
     * cannot be passed in here.
     */
    private final Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> visitSignatureStoreProvider;

    public SignatureUploaderFactory(AppModule2 module,
            Provider<OfflineAccess> userPreferencesProvider,
            Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> visitSignatureStoreProvider) {
        this.module = module;
        this.userPreferencesProvider = userPreferencesProvider;
        this.visitSignatureStoreProvider = visitSignatureStoreProvider;
    }

    @Override
    public ConnectionManager get() {
        // The DataSourceFactory is requested only after the OfflineAccess provider returns, so a
        // failure there skips it.
        return provideSignatureUploader(module, userPreferencesProvider.get(), visitSignatureStoreProvider.get());
    }

    public static SignatureUploaderFactory create(AppModule2 module,
            Provider<OfflineAccess> userPreferencesProvider,
            Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> visitSignatureStoreProvider) {
        return new SignatureUploaderFactory(module, userPreferencesProvider, visitSignatureStoreProvider);
    }

    public static ConnectionManager provideSignatureUploader(AppModule2 instance,
            OfflineAccess userPreferences,
            DataSourceFactory<VisitSignature, VisitSignatureService> visitSignatureStore) {
        return Preconditions.checkNotNullFromProvides(instance.createVisitSignatureRepository(userPreferences, visitSignatureStore));
    }
}
