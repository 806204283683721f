/*
 * Contract for the client-scoped component in ClientComponent: a builder that needs a context, a
 * client, a medication schedule and feature dependencies, and an accessor for the planned RalsaVan
 * details view-model factory.
 */
package app.component;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import feature.FeatureComponentDependencies;
import medication.administration.details.PlannedRalsaVanDetailsViewModel;
import medication.ui.MedicationSchedule;

public interface ClientComponentApi {
    PlannedRalsaVanDetailsViewModel.Factory getViewModelFactory();

    public interface ClientComponentBuilder {
        ClientComponentApi create(Context context, ACClient client, MedicationSchedule medicationSchedule, FeatureComponentDependencies featureComponentDependencies);
    }
}
