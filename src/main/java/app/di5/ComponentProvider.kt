package app.di5

import android.content.Context
import app.component.ComponentLookup
import app.component.FeatureComponentDependencies

fun create(context: Context): LocationServiceInjector {
    val factory = LocationServiceComponent.factory()
    // The cast throws if the lookup returns something other than this type.
    val deps = ComponentLookup.of(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies

    return factory.create(context, deps)
}
