/*
 * Supplies a feature component built from an activity and a client session, passing the activity's
 * application context and the dependencies looked up from that activity to the component factory.
 */
package app.feature.factory

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import app.session.ClientSession
import app.di7.ClientIdentificationComponent as FeatureComponent
import app.di7.DaggerClientIdentificationComponent as FeatureComponentFactory
import app.util.lazy.LazyWithArgs
import app.util.lazy.LazyWithArgsFactory

/**
 * The session argument is ignored; if the lookup yields null or another type, the cast throws.
 */
val factory: LazyWithArgs<FeatureComponent, Activity, ClientSession> =
    LazyWithArgsFactory.create { activity, _ ->
        FeatureComponentFactory.factory()
            .create(
                activity.applicationContext,
                ComponentLookup.from(activity).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
            )
    }
