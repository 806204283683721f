/*
 * Builds the view model for one medication from a factory and dependencies looked up through the
 * activity.
 */
package sb

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object RalsaVanViewModelProvider {
    fun createViewModel(context: Activity, medication: Medication): RalsaVanViewModel {
        val factory = RalsaVanViewModelFactories.factory()
        // The cast throws if the lookup returns null or another type.
        val dependencies = ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        // The factory receives the application context, not the activity itself.
        return factory.create(context.applicationContext, medication, dependencies)
    }
}
