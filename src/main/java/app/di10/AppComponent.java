package app.di10;

import android.content.Context;

import app.clockinout.ClockInOutDialogViewModel;
import feature.FeatureComponentDependencies;

/**
 * Exposes the factory for the clock in / clock out dialog's view model.
 */
public interface AppComponent {
  ClockInOutDialogViewModel.Factory getComponentFactory();

  interface Factory {
    AppComponent create(Context context, FeatureComponentDependencies deps);
  }
}
