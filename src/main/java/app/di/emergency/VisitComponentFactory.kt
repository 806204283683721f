package app.di.emergency

import android.app.Activity
import legacydata.ComponentLookup
import legacydata.FeatureComponentDependencies

object VisitComponentFactory {
    fun create(
        context: Activity,
        extras: Int,
        clientPhoto: Int?
    ): EmergencyAssessmentComponent {
        // The Activity's application context goes to the graph, so singletons outlive no screen.
        // `extras` and `clientPhoto` are handed to the builder as they are; `clientPhoto` may be
        // null.
        return DaggerEmergencyAssessmentComponent.builder()
            .create(context.applicationContext, 
                ComponentLookup.of(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies, extras, clientPhoto )
    }
}
