package app.bootstrap

import android.content.Context
import components.ComponentLookup
import components.FeatureComponentDependencies

fun createScreenComponent(context: Context): ScreenComponent {
    // The application context is passed, so the component never keeps the caller's context.
    return app.bootstrap.ScreenComponents.factory().create(
        context.applicationContext,
        ComponentLookup.lookup(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies)
}
