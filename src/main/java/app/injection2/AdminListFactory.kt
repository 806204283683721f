/*
 * Builds a SyncComponent for one client and its planned administrations by passing them to the
 * generated factory, together with the application context and the FeatureComponentDependencies
 * looked up from the activity.
 */
package app.injection2

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import medication.ui.PlannedAdminUiData

object AdminListFactory {
    fun create(
        activity: Activity,
        client: ACClient,
        admins: List<PlannedAdminUiData>
    ): SyncComponent {
        // Only the application context goes to the component; the activity is used just to find
        // the dependencies, and the `as` cast throws if the lookup returns another type.
        return SyncComponents.newFactory().create(
            activity.applicationContext,
            client,
            admins,
            ComponentLookup
                .from(activity)
                .get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
    }
}
