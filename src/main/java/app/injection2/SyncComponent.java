/*
 * Declares a component that supplies a RalsaVanBulkRecordViewModel.Factory, and a factory
 * interface that builds one such component from a context, a patient, a list of planned
 * administrations and feature dependencies.
 */
package app.injection2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import java.util.List;

import app.viewmodel.RalsaVanBulkRecordViewModel;
import medication.ui.PlannedAdminUiData;
import feature.FeatureComponentDependencies;

public interface SyncComponent {
  RalsaVanBulkRecordViewModel.Factory getSessionPresenter();

  public interface SyncComponentFactory {
    SyncComponent create(Context context,
        ACClient patient,
        List<PlannedAdminUiData> medications,
        FeatureComponentDependencies featureComponentDependencies);
  }
}
