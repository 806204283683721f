package administer;

import androidx.lifecycle.w0_2;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import app.factory2.MedicationSettingsLoader;
import mt.a_2;

/**
 * Combines two values passed in per call, the saved state and the medication, with a client and
 * settings loader taken from providers.
 */
public final class MedicationPresenterFactory {
    private final a_2<ACClient> clientProvider;
    private final a_2<MedicationSettingsLoader> presenterProvider;

    public MedicationPresenterFactory(a_2<ACClient> clientProvider,
                                      a_2<MedicationSettingsLoader> presenterProvider) {
        this.clientProvider = clientProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MedicationPresenterFactory create(a_2<ACClient> clientProvider,
                                                    a_2<MedicationSettingsLoader> presenterProvider) {
        return new MedicationPresenterFactory(clientProvider, presenterProvider);
    }

    /**
     * Builds the view model from explicit values, for callers that already hold the client and
     * loader.
     */
    public static AdministerDateSelectionViewModel newInstance(w0_2 savedStateHandle, Medication medication, ACClient client, MedicationSettingsLoader presenter) {
        return new AdministerDateSelectionViewModel(savedStateHandle, medication, client, presenter);
    }

    /**
     * The client and loader are read from their providers on each call, not cached at
     * construction.
     */
    public AdministerDateSelectionViewModel create(w0_2 savedStateHandle, Medication medication) {
        return newInstance(savedStateHandle, medication, this.clientProvider.get(), this.presenterProvider.get());
    }
}
