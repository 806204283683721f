/*
 * Builds a SessionComponent for an activity through LazyWithArgsFactory; the builder uses the
 * activity's application context and the FeatureComponentDependencies looked up from that
 * activity, and ignores the ClientSession argument.
 */
@file:JvmName("ActivityDataFactory")

package factory

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import app.session.ClientSession
import app.util.lazy.LazyWithArgs
import app.util.lazy.LazyWithArgsFactory

private val localFactory: LazyWithArgs<SessionComponent, Activity, ClientSession> =
        LazyWithArgsFactory.create { activity: Activity, _: ClientSession ->
            val sessionComponentFactory = SessionComponents.factory()

            // The lookup result is cast with a non-null `as`, so a missing entry or one of another
            // type throws here instead of reaching the component factory.
            sessionComponentFactory.create(
                    activity.applicationContext,
                    ComponentLookup.from(activity)[
                        FeatureComponentDependencies::class.java] as FeatureComponentDependencies
            )
        }

/**
 * The getter returns the same private holder on every access, so all callers share one
 * LazyWithArgs instance.
 */
val factory: LazyWithArgs<SessionComponent, Activity, ClientSession>
    get() = localFactory
