/*
 * Builds a ServiceComponent from the application context and the FeatureComponentDependencies
 * fetched via ComponentLookup; the cast throws if the lookup yields another type.
 */
package app.bootstrap

import android.content.Context
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

fun createScreenComponent(context: Context): ServiceComponent {
    return app.bootstrap.ServiceComponents.factory().create(
        context.applicationContext,
        ComponentLookup.from(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies)
}
