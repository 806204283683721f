/*
 * Dagger component contract that supplies a ServerNameViewModel.Factory and is built from a
 * Context plus FeatureComponentDependencies.
 */
package app.di6;

import android.content.Context;

import app.settings.factories.ServerNameViewModel;
import feature.FeatureComponentDependencies;

public interface AppComponent {
  ServerNameViewModel.Factory viewModelFactory();

  interface Factory {
    AppComponent create(Context context, FeatureComponentDependencies featureComponentDependencies);
  }
}
