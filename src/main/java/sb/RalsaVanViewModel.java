package sb;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import feature.FeatureComponentDependencies;
import medicationdetails.MedicationDetailsViewModel;

/**
 * Component that hands out the factory for the medication details view model.
 */
public interface RalsaVanViewModel {

    MedicationDetailsViewModel.MedicationDetailsViewModelFactory factory();

    interface Factory {
        RalsaVanViewModel create(
                Context context,
                Medication medication,
                FeatureComponentDependencies dependencies
        );
    }
}
