package app.component

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object ActivityComponentProvider {
    /**
     * Creates the UI component for the given activity from the application context and the
     * registered [FeatureComponentDependencies].
     */
    fun provideComponent(context: Activity): AppComponentApi {
        // Only the application context goes into the component. The cast throws if the lookup yields
        // no FeatureComponentDependencies.
        return AppComponent.builder().create(
            context.applicationContext,
            ComponentLookup.from(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies
        )
    }
}
