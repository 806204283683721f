/*
 * Builds AdministerDateSelectionViewModel instances by combining per-call arguments (a saved state
 * handle and a medication) with a client and a settings loader taken from injected providers. The
 * instance create method calls get on both providers each time it runs and then hands everything
 * to the static newInstance. Callers that already hold all four values can call newInstance
 * directly.
 */
package administer;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import app.factory2.MedicationSettingsLoader;
import javax.inject.Provider;

public final class MedicationPresenterFactory {
    private final Provider<ACClient> clientProvider;
    private final Provider<MedicationSettingsLoader> loaderProvider;

    public MedicationPresenterFactory(Provider<ACClient> clientProvider,
                                      Provider<MedicationSettingsLoader> loaderProvider) {
        this.clientProvider = clientProvider;
        this.loaderProvider = loaderProvider;
    }

    public static MedicationPresenterFactory create(Provider<ACClient> clientProvider,
                                                    Provider<MedicationSettingsLoader> loaderProvider) {
        return new MedicationPresenterFactory(clientProvider, loaderProvider);
    }

    /**
     * Passes the four values straight to the view-model constructor with no checks, so any null
     * given here reaches the view model unchanged.
     */
    public static AdministerDateSelectionViewModel newInstance(SavedStateHandle savedStateHandle, Medication medication, ACClient client, MedicationSettingsLoader loader) {
        return new AdministerDateSelectionViewModel(savedStateHandle, medication, client, loader);
    }

    /**
     * Takes the handle first and the medication second, the reverse of the order in
     * AdministerDateSelectionViewModel.Factory.
     */
    public AdministerDateSelectionViewModel create(SavedStateHandle savedStateHandle, Medication medication) {
        return newInstance(savedStateHandle, medication, this.clientProvider.get(), this.loaderProvider.get());
    }
}
