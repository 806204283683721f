/*
 * Builds a ClientComponent for one client from an activity's lookup dependencies.
 */
package di.client

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object ClientViewModelFactory {
    fun create(context: Activity, client: ACClient): ClientComponent {
        // Passes the application context rather than the activity; the cast throws if the lookup
        // returns anything else.
        return ComponentFactories.createFactory().create(
            context.applicationContext,
            client,
            ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
    }
}
