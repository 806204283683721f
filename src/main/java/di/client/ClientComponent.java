/*
 * Component that gives access to the view model factory for administer date selection. A
 * ComponentFactory creates one per client from a context, the client and app-level dependencies.
 */
package di.client;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import administer.AdministerDateSelectionViewModel;

import feature.FeatureComponentDependencies;

public interface ClientComponent {
    AdministerDateSelectionViewModel.Factory getViewModelFactory();


    public interface ComponentFactory {
        ClientComponent create(
                Context context,
                ACClient client,
                FeatureComponentDependencies appComponent);

    }
}
