/*
 * Supplies RiskUseCase objects for injection, built from a provider of a clinical document query
 * typed to risk documents.
 */
package app.injection3;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;

import adapter.ClinicalDocumentQuery;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RiskDocumentPresenterFactory implements Factory<RiskUseCase> {
    private final Provider<ClinicalDocumentQuery<ACRiskDocument>> repositoryProvider;

    public RiskDocumentPresenterFactory(Provider<ClinicalDocumentQuery<ACRiskDocument>> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static RiskDocumentPresenterFactory create(Provider<ClinicalDocumentQuery<ACRiskDocument>> repositoryProvider) {
        return new RiskDocumentPresenterFactory(repositoryProvider);
    }

    /**
     * The generic type ties the use case to queries over ACRiskDocument; a query for another
     * document type will not compile here.
     */
    public static RiskUseCase newInstance(ClinicalDocumentQuery<ACRiskDocument> clinicalDocumentQuery) {
        return new RiskUseCase(clinicalDocumentQuery);
    }

    @Override
    public RiskUseCase get() {
        // Resolves the query provider on every call and wraps the result in a new use case.
        return newInstance(this.repositoryProvider.get());
    }
}
