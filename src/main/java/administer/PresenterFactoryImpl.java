/*
 * Adapts MedicationPresenterFactory to the AdministerDateSelectionViewModel.Factory interface. The
 * static create wraps one adapter in an InstanceFactory, so every get on the returned provider
 * yields that same adapter object.
 */
package administer;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class PresenterFactoryImpl implements AdministerDateSelectionViewModel.Factory {
    private final MedicationPresenterFactory factory;

    PresenterFactoryImpl(MedicationPresenterFactory medicationPresenterFactory) {
        this.factory = medicationPresenterFactory;
    }

    public static Provider<AdministerDateSelectionViewModel.Factory> create(MedicationPresenterFactory medicationPresenterFactory) {
        return InstanceFactory.create(new PresenterFactoryImpl(medicationPresenterFactory));
    }

    /**
     * The interface puts the medication first, while MedicationPresenterFactory.create takes the
     * handle first, so the arguments are swapped here.
     */
    @Override
    public AdministerDateSelectionViewModel create(Medication medication, SavedStateHandle savedStateHandle) {
        return factory.create(savedStateHandle, medication);
    }
}
