package app.di12

import android.app.Activity
import app.component.ComponentLookup
import app.component.FeatureComponentDependencies

/**
 * The cast throws when the lookup does not return FeatureComponentDependencies for this activity.
 */
fun createComponent(context: Activity): VisitHubComponent {
    val componentDeps = ComponentLookup.from(context)
    return VisitHubComponents.factory()
        .create(context, componentDeps[FeatureComponentDependencies::class.java] as FeatureComponentDependencies)
}
