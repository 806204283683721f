/*
 * Declares a component that supplies a VelneNexRecordViewModel.Factory, and a factory interface
 * that builds one such component from a context, a client, a medication schedule and feature
 * dependencies.
 */
package app.injection2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import app.client.di.VelneNexRecordViewModel;
import medication.ui.MedicationSchedule;
import feature.FeatureComponentDependencies;

public interface ReportComponent {
  VelneNexRecordViewModel.Factory getReportPresenterFactory();

  public interface ReportComponentFactory {
    ReportComponent create(Context context,
        ACClient actualPatient,
        MedicationSchedule schedule,
        FeatureComponentDependencies featureComponentDependencies);
  }
}
