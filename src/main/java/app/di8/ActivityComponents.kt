/*
 * Builds the Dagger AppComponent for an activity from its application context and the feature
 * dependencies found through that activity. componentFactory exposes this builder through
 * LazyWithArgsFactory, taking an activity and a session.
 */
package app.di8

import android.app.Activity
import android.content.Context
import app.session.ClientSession
import app.util.lazy.LazyWithArgs
import app.util.lazy.LazyWithArgsFactory
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

val componentFactory: LazyWithArgs<AppComponent, Activity, ClientSession> = LazyWithArgsFactory.create(ComponentFactory)

private object ComponentFactory : (Activity, ClientSession) -> AppComponent {
    // The session argument is not needed to build the component.
    override fun invoke(activity: Activity, clientSession: ClientSession): AppComponent {
        val factory = DaggerAppComponent.createFactory()
        // The application context is used so that the component is not given the activity itself.
        val appContext: Context = activity.applicationContext

        // This cast throws if the lookup returns null or another type, so the activity's lookup
        // must hold a FeatureComponentDependencies entry.
        val dependencies: FeatureComponentDependencies =
            ComponentLookup.from(activity)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies
        return factory.createComponent(appContext, dependencies)
    }
}
