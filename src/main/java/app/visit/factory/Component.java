/*
 * Exposes the factory for the care-provider notes view model; the nested factory builds a
 * component from a context and feature dependencies.
 */
package app.visit.factory;

import android.content.Context;

import app.visit.notes.CareProviderNotesViewModel;

import feature.FeatureComponentDependencies;

public interface Component {
    CareProviderNotesViewModel.ViewModelFactory presenter();

    interface ComponentFactory {
        Component create(
                Context context,
                FeatureComponentDependencies featureComponentDependencies);
    }
}
