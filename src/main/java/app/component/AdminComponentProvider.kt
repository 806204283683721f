/*
 * Builds the client-scoped component from the activity's application context, the given client,
 * the medication schedule, and the feature dependencies looked up from the activity and cast to
 * FeatureComponentDependencies.
 */
package app.component

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import medication.ui.MedicationSchedule

object AdminComponentProvider {
    fun provideAdminComponent(context: Activity, client: ACClient, adminUiData: MedicationSchedule): ClientComponentApi {
        return ClientComponent.builder().create(
            context.applicationContext,
            client,
            adminUiData,
            ComponentLookup.from(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies
        )
    }
}
