/*
 * Builds a ReportComponent for a single client and one MedicationSchedule, joined with the
 * application context and the FeatureComponentDependencies resolved through the activity.
 */
package app.injection2

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import medication.ui.MedicationSchedule

object AdminUiFactory {
    fun create(
        activity: Activity,
        client: ACClient,
        adminUiData: MedicationSchedule
    ): ReportComponent {
        // This takes one schedule rather than a list, unlike the other two factories; the
        // dependency cast throws if the lookup result is not FeatureComponentDependencies.
        return ReportComponents.newFactory().create(
            activity.applicationContext,
            client,
            adminUiData,
            ComponentLookup
                .from(activity)
                .get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
    }
}
