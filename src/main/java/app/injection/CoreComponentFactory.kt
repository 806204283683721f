/*
 * Builds the app-wide AppComponent from any Context, passing its application context and the
 * FeatureComponentDependencies that ComponentLookup returns. The cast throws if the lookup yields
 * another type.
 */
package app.injection

import android.content.Context
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

object CoreComponentFactory {
    fun create(context: Context): AppComponent {
        return app.injection.DaggerAppComponent.builder()
            .create( context.applicationContext, 
                ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies )
    }
}
