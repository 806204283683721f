/*
 * Builds the Dagger component from the feature dependencies found for the context, passed to a
 * DataModule.
 */
package app.di2

import android.content.Context
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

fun createComponent(context: Context): ActivityInjector {
    // The cast throws if the lookup returns any other type.
    val dependencies = ComponentLookup
        .from(context)
        .get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies

    val module = DataModule(context.applicationContext, dependencies)
    return DaggerAppComponent
        .builder()
        .setModule(module)
        .build()
}
