/*
 * Dagger factory that builds the ClinicalDocumentQuery for ACRiskDocument through
 * AppModule.createRiskDocumentRepository, from a RequestContext and a Context. get resolves both
 * providers on each call and passes them to provide, which forwards them to the module. Nothing is
 * cached.
 */
package app.modules;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;

import adapter.ClinicalDocumentQuery;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RiskDocumentProvider implements Factory<ClinicalDocumentQuery<ACRiskDocument>> {
    private final AppModule module;

    private final Provider<RequestContext> apiProvider;

    private final Provider<Context> contextProvider;

    public RiskDocumentProvider(AppModule module, Provider<RequestContext> apiProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.contextProvider = contextProvider;
    }

    public static RiskDocumentProvider create(AppModule module, Provider<RequestContext> apiProvider, Provider<Context> contextProvider) {
        return new RiskDocumentProvider(module, apiProvider, contextProvider);
    }

    public static ClinicalDocumentQuery<ACRiskDocument> provide(AppModule module, RequestContext apiService, Context context) {
        // Arguments go request context first, then Context, the order createRiskDocumentRepository
        // takes. checkNotNullFromProvides throws a NullPointerException if it returns null.
        return Preconditions.checkNotNullFromProvides(module.createRiskDocumentRepository(apiService, context));
    }

    @Override
    public ClinicalDocumentQuery<ACRiskDocument> get() {
        return provide(module, apiProvider.get(), contextProvider.get());
    }
}
