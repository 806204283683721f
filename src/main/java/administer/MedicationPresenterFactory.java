package administer;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import app.factory2.MedicationSettingsLoader;
import javax.inject.Provider;

/**
 * Combines two values passed in per call, the saved state and the medication, with a client and
 * settings loader taken from providers.
 */
public final class MedicationPresenterFactory {
    private final Provider<ACClient> clientProvider;
    private final Provider<MedicationSettingsLoader> presenterProvider;

    public MedicationPresenterFactory(Provider<ACClient> clientProvider,
                                      Provider<MedicationSettingsLoader> presenterProvider) {
        this.clientProvider = clientProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MedicationPresenterFactory create(Provider<ACClient> clientProvider,
                                                    Provider<MedicationSettingsLoader> presenterProvider) {
        return new MedicationPresenterFactory(clientProvider, presenterProvider);
    }

    /**
     * Builds the view model from explicit values, for callers that already hold the client and
     * loader.
     */
    public static AdministerDateSelectionViewModel newInstance(SavedStateHandle savedStateHandle, Medication medication, ACClient client, MedicationSettingsLoader presenter) {
        return new AdministerDateSelectionViewModel(savedStateHandle, medication, client, presenter);
    }

    /**
     * The client and loader are read from their providers on each call, not cached at
     * construction.
     */
    public AdministerDateSelectionViewModel create(SavedStateHandle savedStateHandle, Medication medication) {
        return newInstance(savedStateHandle, medication, this.clientProvider.get(), this.presenterProvider.get());
    }
}
