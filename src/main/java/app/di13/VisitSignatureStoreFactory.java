/*
 * Dagger factory for a DataSourceFactory over VisitSignature and VisitSignatureService. Each get()
 * resolves the RequestContext provider and passes the value to
 * AppModule2.createVisitSignatureFactory through provideVisitSignatureStore.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

import app.http.RequestContext;
import careplan2.VisitSignatureService;
import datasource.DataSourceFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VisitSignatureStoreFactory implements Factory<DataSourceFactory<VisitSignature, VisitSignatureService>> {
    private final AppModule2 module;

    /**
     * Resolved per get(), so each DataSourceFactory is tied to whatever RequestContext the
     * provider yields at that time.
     */
    private final Provider<RequestContext> authSessionProvider;

    public VisitSignatureStoreFactory(AppModule2 module,
            Provider<RequestContext> authSessionProvider) {
        this.module = module;
        this.authSessionProvider = authSessionProvider;
    }

    @Override
    public DataSourceFactory<VisitSignature, VisitSignatureService> get() {
        return provideVisitSignatureStore(module, authSessionProvider.get());
    }

    public static VisitSignatureStoreFactory create(AppModule2 module,
            Provider<RequestContext> authSessionProvider) {
        return new VisitSignatureStoreFactory(module, authSessionProvider);
    }

    public static DataSourceFactory<VisitSignature, VisitSignatureService> provideVisitSignatureStore(
            AppModule2 instance, RequestContext authSession) {
        // The module result is checked for null; a null RequestContext from the provider reaches
        // createVisitSignatureFactory unchanged.
        return Preconditions.checkNotNullFromProvides(instance.createVisitSignatureFactory(authSession));
    }
}
