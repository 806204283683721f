/*
 * Builds the app-wide AppComponent by reading FeatureComponentDependencies from the context's
 * lookup and passing them, with the application context, to the component factory.
 */
package app.di6

import android.content.Context
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object FeatureComponentProvider {
    fun create(context: Context): AppComponent {
        val lookup = ComponentLookup.from(context)

        val dependencies = lookup[FeatureComponentDependencies::class.java] as FeatureComponentDependencies

        val component = AppComponents.create().create(
            context.applicationContext,
            dependencies
        )

        return component
    }
}
