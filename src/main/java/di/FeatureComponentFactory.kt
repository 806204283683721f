/*
 * Builds the app Dagger component from the application context, the feature dependencies looked up
 * for the given context, an optional API host name and a debug flag.
 */
package di

import android.content.Context
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object FeatureComponentFactory {
    @JvmStatic
    fun create(
        context: Context,
        apiHostname: String?,
        debug: Boolean
    ): AppComponent {
        return AppComponentProvider.factory().create(
            context.applicationContext,
            ComponentLookup.from(context)[FeatureComponentDependencies::class.java]
                as FeatureComponentDependencies,
            apiHostname,
            debug
        )
    }
}
