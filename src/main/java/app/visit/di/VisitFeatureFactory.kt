/*
 * Builds a SessionComponent for a client by passing the activity's application context, the client
 * and the FeatureComponentDependencies found through ComponentLookup to the SessionComponents
 * factory.
 */
package app.visit.di

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object VisitFeatureFactory {
    fun create(context: Activity, client: ACClient): SessionComponent {
        return SessionComponents.createFactory().create(
            context.applicationContext,
            client,
            ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
    }
}
