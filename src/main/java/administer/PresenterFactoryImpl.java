package administer;

import androidx.lifecycle.w0_2;

import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import ht.e_2;
import ht.h_2;

/**
 * Adapts MedicationPresenterFactory to the view-model Factory interface that callers inject.
 */
public final class PresenterFactoryImpl implements AdministerDateSelectionViewModel.Factory {
    private final MedicationPresenterFactory factory;

    PresenterFactoryImpl(MedicationPresenterFactory medicationPresenterFactory) {
        this.factory = medicationPresenterFactory;
    }

    public static h_2<AdministerDateSelectionViewModel.Factory> create(MedicationPresenterFactory medicationPresenterFactory) {
        return e_2.a(new PresenterFactoryImpl(medicationPresenterFactory));
    }

    @Override
    public AdministerDateSelectionViewModel create(Medication medication, w0_2 savedStateHandle) {
        return factory.create(savedStateHandle, medication);
    }
}
