package factory;

import android.content.Context;

import feature.FeatureComponentDependencies;

import visitdetail.VisitDetailViewModel;

/**
 * Interface for components that have the injection methods to be called to instantiate them.
 */
public interface SessionComponent {
    /**
     * Returns the presenter factory.
     */
    VisitDetailViewModel.Factory presenterFactory();

    /**
     * Builds a component from an Android context and feature dependencies. The implementation in
     * SessionComponents rejects null for either.
     */
    interface SessionComponentFactory {
        /**
         * Returns a new SessionComponent.
         */
        SessionComponent create(Context context, FeatureComponentDependencies dependencies);
    }
}
