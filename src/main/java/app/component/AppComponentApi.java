/*
 * Contract for the component assembled in AppComponent: a builder that takes a context and feature
 * dependencies, and an accessor for the RalsaVan details view-model factory.
 */
package app.component;

import android.content.Context;

import feature.FeatureComponentDependencies;
import ralsavan.details.RalsaVanDetailsViewModel;

public interface AppComponentApi {
    RalsaVanDetailsViewModel.Factory getViewModelFactory();

    public interface AppComponentBuilder {
        AppComponentApi create(Context context, FeatureComponentDependencies featureComponentDependencies);
    }
}
