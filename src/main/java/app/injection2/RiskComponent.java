/*
 * Declares a component that supplies a RalsaVanBulkReviewViewModel.ViewModelFactory, and a factory
 * interface that builds one such component from a context, a patient, a list of planned
 * administrations and feature dependencies.
 */
package app.injection2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import java.util.List;

import app.clientviewmodel.RalsaVanBulkReviewViewModel;
import medication.ui.PlannedAdminUiData;
import feature.FeatureComponentDependencies;

public interface RiskComponent {
  RalsaVanBulkReviewViewModel.ViewModelFactory getRiskPresenterFactory();

  public interface RiskComponentFactory {
    RiskComponent create(Context context,
        ACClient patient,
        List<PlannedAdminUiData> medications,
        FeatureComponentDependencies featureComponentDependencies);
  }
}
