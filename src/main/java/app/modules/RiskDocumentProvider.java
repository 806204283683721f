package app.modules;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;

import adapter.ClinicalDocumentQuery;
import app.http.RequestContext;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields a ClinicalDocumentQuery for ACRiskDocument from module.createRiskDocumentRepository.
 */
public final class RiskDocumentProvider implements d_2<ClinicalDocumentQuery<ACRiskDocument>> {
    private final AppModule module;

    private final a_2<RequestContext> apiProvider;

    private final a_2<Context> contextProvider;

    /**
     * Takes the request source before context, the reverse of most providers here; keep call sites
     * in this order.
     */
    public RiskDocumentProvider(AppModule module, a_2<RequestContext> apiProvider, a_2<Context> contextProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.contextProvider = contextProvider;
    }

    public static RiskDocumentProvider create(AppModule module, a_2<RequestContext> apiProvider, a_2<Context> contextProvider) {
        return new RiskDocumentProvider(module, apiProvider, contextProvider);
    }

    public static ClinicalDocumentQuery<ACRiskDocument> provide(AppModule module, RequestContext apiService, Context context) {
        return g_2.e(module.createRiskDocumentRepository(apiService, context));
    }

    @Override
    public ClinicalDocumentQuery<ACRiskDocument> get() {
        return provide(module, apiProvider.get(), contextProvider.get());
    }
}
