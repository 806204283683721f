/*
 * Dagger factory that builds a ClinicalDocumentQuery of ACRiskDocument through
 * AppModule2.createRiskDocumentDataSource. It takes the request context before the context.
 * ChangeSetFactory and SyncManagerFactory take the context first. The constructor, create and get
 * all keep this request-context-first order, and a null data source throws NullPointerException.
 */
package app.di13;

import android.content.Context;

import adapter.ClinicalDocumentQuery;
import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;

/**
 * Factory for Risk Document Repository dependency.
 */

public final class RiskDocumentRepositoryFactory implements dagger.internal.Factory<ClinicalDocumentQuery<ACRiskDocument>> {
    private final AppModule2 module;
    private final javax.inject.Provider<RequestContext> requestContextProvider;
    private final javax.inject.Provider<Context> contextProvider;

    public RiskDocumentRepositoryFactory(AppModule2 module,
            javax.inject.Provider<RequestContext> requestContextProvider,
            javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.requestContextProvider = requestContextProvider;
        this.contextProvider = contextProvider;
    }

    public static RiskDocumentRepositoryFactory create(AppModule2 module,
            javax.inject.Provider<RequestContext> requestContextProvider,
            javax.inject.Provider<Context> contextProvider) {
        return new RiskDocumentRepositoryFactory(module, requestContextProvider, contextProvider);
    }

    public static ClinicalDocumentQuery<ACRiskDocument> provideRiskDocumentDataSource(
            AppModule2 module, RequestContext api, Context context) {
        // The two parameter types differ, so passing them in the wrong order fails to compile
        // instead of binding silently.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createRiskDocumentDataSource(api, context));
    }

    @Override
    public ClinicalDocumentQuery<ACRiskDocument> get() {
        // A fresh pair of inputs is fetched on every call; the result is not stored.
        return provideRiskDocumentDataSource(module, requestContextProvider.get(), contextProvider.get());
    }
}
