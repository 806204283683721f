/*
 * Declares a dependency graph whose only exposed product is the edit view model factory, plus the
 * factory interface that builds that graph from four runtime values.
 */
package app.di.component;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import app.velnenex.EditRalsaVanViewModel;
import feature.FeatureComponentDependencies;
import medication.ui.CompletedAdminUiData;

public interface AppComponent {

    EditRalsaVanViewModel.ViewModelFactory getSubcomponentFactory();

    interface AppComponentFactory {
        /**
         * ComponentFactories rejects a null in any of these arguments.
         */
        AppComponent create(
                Context context,
                ACClient client,
                CompletedAdminUiData adminUiData,
                FeatureComponentDependencies dependencies
        );
    }
}
