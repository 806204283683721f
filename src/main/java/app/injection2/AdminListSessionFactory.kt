/*
 * Creates a RiskComponent from the client and its list of planned administrations, adding the
 * application context and the FeatureComponentDependencies that ComponentLookup finds for the
 * given activity.
 */
package app.injection2

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import medication.ui.PlannedAdminUiData

object AdminListSessionFactory {
    fun create(
        activity: Activity,
        client: ACClient,
        admins: List<PlannedAdminUiData>
    ): RiskComponent {
        // The activity is passed to ComponentLookup but not to the component, which gets the
        // application context instead; a result of the wrong type makes the cast throw.
        return RiskComponents.newFactory().create(
            activity.applicationContext,
            client,
            admins,
            ComponentLookup
                .from(activity)
                .get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
    }
}
