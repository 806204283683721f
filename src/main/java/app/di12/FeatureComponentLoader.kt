/*
 * Builds the visit hub component for an activity from the feature dependencies found through that
 * activity's component lookup.
 */
package app.di12

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

fun createComponent(context: Activity): VisitHubComponent {
    val componentDeps = ComponentLookup.from(context)
    return VisitHubComponents.factory()
        .create(context, componentDeps[FeatureComponentDependencies::class.java] as FeatureComponentDependencies)
}
