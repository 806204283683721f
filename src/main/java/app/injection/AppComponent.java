/*
 * Declares the app injection graph: a Builder taking the Context and feature dependencies, plus
 * ConfigSyncViewModel's factory accessor.
 */
package app.injection;

import android.content.Context;

import app.config2.ConfigSyncViewModel;
import feature.FeatureComponentDependencies;

public interface AppComponent {
    interface Builder {
        AppComponent create(Context context, FeatureComponentDependencies featureConfig);
    }

    ConfigSyncViewModel.ViewModelFactory component();
}
