/*
 * Builds the emergency assessment Dagger component from an Activity, passing only its application
 * context, the FeatureComponentDependencies found through ComponentLookup, and the caller's extras
 * and clientPhoto values.
 */
package app.di.emergency

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object VisitComponentFactory {
    fun create(
        context: Activity,
        extras: Int,
        clientPhoto: Int?
    ): EmergencyAssessmentComponent {
        // The `as` cast throws ClassCastException if the lookup returns an object of another type.
        return DaggerEmergencyAssessmentComponent.builder()
            .create(context.applicationContext, 
                ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies, extras, clientPhoto )
    }
}
