/*
 * Builds a new Dagger ClientIdentificationComponent for an Activity from its application context
 * and the FeatureComponentDependencies that ComponentLookup finds for that activity. As a function
 * object, it can be passed to LazyWithArgsFactory.
 */
package app.di7

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import app.session.ClientSession

object FeatureComponentFactory : (Activity, ClientSession) -> ClientIdentificationComponent {

	override fun invoke(
		activity: Activity,
		session: ClientSession
	): ClientIdentificationComponent {
		return DaggerClientIdentificationComponent.factory().create(
			activity.applicationContext,
			ComponentLookup
				.from(activity)
				.get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
		)
	}

}
