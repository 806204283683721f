/*
 * Dagger component contract that exposes a ClientMenuViewModel.Factory. Its nested Factory builds
 * the component from a Context, two Integer values and the FeatureComponentDependencies.
 */
package app.di.activity;

import android.content.Context;

import app.di.viewmodel.ClientMenuViewModel;
import feature.FeatureComponentDependencies;

public interface ServiceComponent {
    ClientMenuViewModel.Factory viewModelFactory();

    interface Factory {
        ServiceComponent create(Context context, Integer integer, Integer integer2, FeatureComponentDependencies featureComponentDependencies);
    }
}
