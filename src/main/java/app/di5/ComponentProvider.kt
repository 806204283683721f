/*
 * Builds the location service injector by looking up FeatureComponentDependencies through
 * ComponentLookup and passing it, with the context, to the component factory.
 */
package app.di5

import android.content.Context
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object ComponentProvider {
    fun create(context: Context): LocationServiceInjector {
        val factory = LocationServiceComponent.factory()
        // The unchecked cast throws ClassCastException if the lookup returns a different type.
        val deps = ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies

        return factory.create(context, deps)
    }
}
