/*
 * Lazily creates a LocationComponent through the Dagger factory from an Activity, handing it the
 * application context and the FeatureComponentDependencies looked up for that activity.
 */
package app.di11

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import app.util.lazy.LazyWithArgs
import app.util.lazy.LazyWithArgsFactory

/**
 * The cast to FeatureComponentDependencies throws if the lookup yields another type.
 */
val componentFactory: LazyWithArgs<LocationComponent, Activity, Int> = LazyWithArgsFactory.create {
        activity: Activity, savedInstanceState: Int ->

    val component: LocationComponent = DaggerLocationComponent.factory()
        .create(
            activity.applicationContext,
            ComponentLookup.from(activity)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies
        )
    component
}
