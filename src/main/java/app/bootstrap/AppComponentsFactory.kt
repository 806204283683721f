package app.bootstrap

import android.content.Context
import components.ComponentLookup
import components.FeatureComponentDependencies

fun createAppComponent(context: Context): AppComponent {
  // The application context is passed, so the component never keeps the caller's context.
  return app.bootstrap.AppComponents.factory().create(
      context.applicationContext,
      ComponentLookup.lookup(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies)
}
