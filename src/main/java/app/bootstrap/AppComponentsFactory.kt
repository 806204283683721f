/*
 * Builds the AppComponent from the application context, not the passed one, plus
 * FeatureComponentDependencies fetched through ComponentLookup.
 */
package app.bootstrap

import android.content.Context
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

fun createAppComponent(context: Context): AppComponent {
  return app.bootstrap.AppComponents.factory().create(
      context.applicationContext,
      ComponentLookup.from(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies)
}
