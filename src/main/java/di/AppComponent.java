/*
 * Declares an entry point that returns the biometrics onboarding view model factory, plus a
 * factory that builds the component from context, feature dependencies, app id and debug flag.
 */
package di;

import android.content.Context;

import app.biometric.BiometricsOnboardViewModel.BiometricsOnboardViewModelFactory;
import feature.FeatureComponentDependencies;

public interface AppComponent {
    BiometricsOnboardViewModelFactory getRoot();

    interface AppComponentFactory {

        AppComponent create(
                Context context,
                FeatureComponentDependencies featureComponentDependencies,
                String appId,
                boolean debug);
    }
}
