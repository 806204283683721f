/*
 * Declares the dependency graph's entry point. A Factory builds it from an application Context
 * plus feature dependencies, and one accessor returns the medical-history view model factory.
 */
package app.di9;

import android.content.Context;

import feature.FeatureComponentDependencies;
import medicalhistory.MedicalHistoryViewModel;

public interface AppComponent {
  interface Factory {
    AppComponent create(Context appComponentContextParam,
        FeatureComponentDependencies dependencies);
  }

  // View Models
  MedicalHistoryViewModel.MedicalHistoryViewModelFactory getViewModelFactory();

}
