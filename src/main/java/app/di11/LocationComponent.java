/*
 * Contract for the location dialog's component. Factory builds it from a context and feature
 * dependencies, and getPresenter exposes the dialog view model's factory.
 */
package app.di11;

import android.content.Context;

import feature.FeatureComponentDependencies;
import ui.location_dialog.LocationDialogViewModel;

public interface LocationComponent {
  LocationDialogViewModel.Factory getPresenter();

  interface Factory {
    LocationComponent create(Context context, FeatureComponentDependencies deps);
  }
}
