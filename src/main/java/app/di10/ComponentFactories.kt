/*
 * Builds the app component for an activity from its application context and the
 * FeatureComponentDependencies found through ComponentLookup. The Int argument is ignored.
 */
package app.di10

import android.app.Activity
import app.util.lazy.LazyWithArgs
import app.util.lazy.LazyWithArgsFactory
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

val getComponentFactory: LazyWithArgs<AppComponent, Activity, Int> =
    LazyWithArgsFactory.create { activity: Activity, _: Int ->
        DimensionCalculator.getFactory().create(
            activity.applicationContext,
            ComponentLookup.from(activity).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
    }
