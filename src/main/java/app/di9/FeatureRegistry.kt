package app.di9

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import app.session.ClientSession
import app.util.lazy.LazyWithArgs
import app.util.lazy.LazyWithArgsFactory

/**
 * Lazily creates the [AppComponent] from the activity's application context and the
 * [FeatureComponentDependencies] looked up for that activity.
 */
val feature: LazyWithArgs<AppComponent, Activity, ClientSession> =
    LazyWithArgsFactory.create { activity: Activity, _: ClientSession ->
        val factory = DaggerAppComponent.factory()
        // The session argument is ignored. The component gets only the application context, not
        // the activity. The cast throws if the lookup returns anything other than
        // FeatureComponentDependencies.
        factory.create(
            activity.applicationContext,
            ComponentLookup
                .from(activity)
                .get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
    }
