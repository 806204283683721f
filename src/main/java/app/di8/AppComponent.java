/*
 * Entry point of the app dependency graph. It is built from the application context and the
 * feature dependencies, and it exposes the forms hub view-model factory builder.
 */
package app.di8;

import android.content.Context;

import app.outcome.FormsHubViewModel;
import feature.FeatureComponentDependencies;

public interface AppComponent {
  FormsHubViewModel.ViewModelFactoryBuilder getFactory();

  interface AppComponentFactory {
    AppComponent createComponent(Context appContext, FeatureComponentDependencies featureDependencies);
  }
}
