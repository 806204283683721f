/*
 * Declares the component for the forgot-password flow: its factory takes a Context and feature
 * dependencies, and the component supplies the view-model factory.
 */
package app.bootstrap;

import android.content.Context;
import app.login2.ForgotPasswordViewModel;
import feature.FeatureComponentDependencies;

public interface ServiceComponent {
  ForgotPasswordViewModel.ViewModelFactory getViewModelFactory();

  interface ServiceComponentFactory {
    ServiceComponent create(
        Context context,
        FeatureComponentDependencies featureComponentDependencies);
  }
}
