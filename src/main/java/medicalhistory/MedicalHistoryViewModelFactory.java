/*
 * Builds MedicalHistoryViewModel instances from a SavedStateHandle plus clinical documents for
 * medical history. createViewModel fetches the documents adapter from its provider on each call
 * and passes both to the static newInstance. Callers that already hold an adapter can use
 * newInstance directly. The assisted factory forwards to createViewModel.
 */
package medicalhistory;

import androidx.lifecycle.SavedStateHandle;

import adapter.ClinicalAdapter;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument;

import javax.inject.Provider;

/**
 * Create an instance of {@link MedicalHistoryViewModel}
 */
public final class MedicalHistoryViewModelFactory {
    private final Provider<ClinicalAdapter<ACMedicalHistoryDocument>> documentsProvider;

    public MedicalHistoryViewModelFactory(
            Provider<ClinicalAdapter<ACMedicalHistoryDocument>> documentsProvider) {
        this.documentsProvider = documentsProvider;
    }

    public static MedicalHistoryViewModelFactory create(
            Provider<ClinicalAdapter<ACMedicalHistoryDocument>> adapterProvider) {
        return new MedicalHistoryViewModelFactory(adapterProvider);
    }

    public static MedicalHistoryViewModel newInstance(SavedStateHandle savedStateHandle,
                                                      ClinicalAdapter<ACMedicalHistoryDocument> documents) {
        return new MedicalHistoryViewModel(savedStateHandle, documents);
    }

    public MedicalHistoryViewModel createViewModel(SavedStateHandle savedStateHandle) {
        // The adapter is requested per view model, so any sharing depends on how documentsProvider
        // is scoped.
        return newInstance(savedStateHandle, documentsProvider.get());
    }
}
