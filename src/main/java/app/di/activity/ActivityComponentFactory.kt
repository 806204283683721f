/*
 * Builds a ServiceComponent for an activity from the FeatureComponentDependencies in the
 * activity's lookup, the application context, and the session's visit and funder offer ids.
 */
package app.di.activity

import android.app.Activity
import app.session.ClientSession
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object ActivityComponentFactory {
    fun create(activity: Activity, clientSession: ClientSession): ServiceComponent {

        val lookup = ComponentLookup.from(activity)

        val dependencies = lookup[FeatureComponentDependencies::class.java] as FeatureComponentDependencies

        // Either id is null when the session has no visit or service.
        val component = ServiceComponents.create().create(
            activity.applicationContext,
            clientSession.visit?.id,
            clientSession.service?.funderOfferId,
            dependencies
        )

        return component
    }
}
