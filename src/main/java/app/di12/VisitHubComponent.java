/*
 * Declares the visit hub's two injection entry points and its ViewModel factory. A component is
 * built through the nested Factory from a Context and the parent dependencies.
 */
package app.di12;

import android.content.Context;

import com.draderen.careworkerapp.controllers.base.VisitHubActivity;
import com.draderen.careworkerapp.controllers.base.VisitHubFragment;

import feature.FeatureComponentDependencies;
import app.visit.VisitHubViewModel;

public interface VisitHubComponent {

    // Injections
    void injectFragment(VisitHubFragment fragment);

    void injectActivity(VisitHubActivity instance);

    // Exposed dependency
    VisitHubViewModel.Factory getViewModel();

    // Factory
    interface Factory {
        /**
         * VisitHubComponents.factory() supplies an implementation that rejects null for either
         * argument.
         */
        VisitHubComponent create(
                Context context,
                FeatureComponentDependencies appComponent
        );
    }
}
