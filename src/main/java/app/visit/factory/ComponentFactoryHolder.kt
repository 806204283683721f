/*
 * Builds the visit Component from an Activity through LazyWithArgsFactory. It looks up
 * FeatureComponentDependencies via the Activity and passes them, with the application context, to
 * Components.factory().
 */
package app.visit.factory

import android.app.Activity
import app.session.ClientSession
import app.util.lazy.LazyWithArgs
import app.util.lazy.LazyWithArgsFactory
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object ComponentFactoryHolder {

    @JvmStatic
    val factory: LazyWithArgs<Component, Activity, ClientSession> =
        LazyWithArgsFactory.create { activity: Activity, _: ClientSession ->
            val dependencies =
                ComponentLookup.from(activity).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies

            // The ClientSession argument is ignored, so only the Activity affects what is built.
            Components.factory().create(
                activity.applicationContext,
                dependencies
            )
        }
}
