package app.factory2;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument;

import adapter.ClinicalAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new MedicalHistoryUseCase around a ClinicalAdapter typed to
 * ACMedicalHistoryDocument, taken from its provider.
 */
public final class HistoryFactory implements Factory<MedicalHistoryUseCase> {

    private final Provider<ClinicalAdapter<ACMedicalHistoryDocument>> provider;

    public HistoryFactory(Provider<ClinicalAdapter<ACMedicalHistoryDocument>> provider) {
        this.provider = provider;
    }

    public static HistoryFactory of(Provider<ClinicalAdapter<ACMedicalHistoryDocument>> provider) {
        return new HistoryFactory(provider);
    }

    /**
     * Builds the use case from an adapter the caller already has, bypassing the provider; get
     * routes through here as well.
     */
    public static MedicalHistoryUseCase newInstance(ClinicalAdapter<ACMedicalHistoryDocument> adapter) {
        return new MedicalHistoryUseCase(adapter);
    }

    @Override
    public MedicalHistoryUseCase get() {
        // Asks the provider again on every call, so whether use cases share one adapter depends on
        // the provider.
        return newInstance(provider.get());
    }
}
