/*
 * Declares how RalsaVanActivity gets injected and how a component is built from a Context and
 * feature dependencies.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import android.content.Context;

import feature.FeatureComponentDependencies;

public interface RalsaVanComponent {

    void inject(RalsaVanActivity ralsaVanActivity);

    interface Factory {
        RalsaVanComponent createComponent(
                Context context,
                FeatureComponentDependencies dependencies
        );
    }
}
