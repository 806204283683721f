package com.draderen.careworkerapp.fragments.patient.medication2

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

// Builds the component from the feature dependencies registered for the given activity.
fun createRalsaVanComponent(context: Activity): RalsaVanComponent {
    // Uses the application context, so the component doesn't hold the activity. The cast throws if
    // the registered dependency has another type.
    return DaggerRalsaVanComponent.factory().createComponent(
        context.applicationContext,
        ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
    )
}
