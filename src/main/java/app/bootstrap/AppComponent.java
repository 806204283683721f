/*
 * Declares the app-level component: its factory takes a Context and feature dependencies, and the
 * component supplies the change-password presenter factory.
 */
package app.bootstrap;

import android.content.Context;
import app.actions.ChangePasswordViewModel;
import feature.FeatureComponentDependencies;

public interface AppComponent {
  ChangePasswordViewModel.Factory getPresenterFactory();

  interface AppComponentFactory {
    AppComponent create(
        Context context,
        FeatureComponentDependencies featureComponentDependencies);
  }
}
