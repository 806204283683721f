/*
 * Builds an AppComponent for an activity: it takes a factory from ComponentFactories, looks up
 * FeatureComponentDependencies through the activity, and hands both, plus the client and the
 * completed-administration data, to that factory.
 */
package app.di.component

import android.app.Activity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import medication.ui.CompletedAdminUiData

object ComponentFactory {
    fun createComponent(
        context: Activity,
        client: ACClient,
        adminUiData: CompletedAdminUiData,
    ): AppComponent {
        val componentFactory = ComponentFactories.createComponentFactory()

        // Only the application context reaches the component, not the activity itself.
        val appContext = context.applicationContext

        val featureComponentDependencies =
            ComponentLookup.from(context)
                .get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies

        return componentFactory.create(appContext, client, adminUiData, featureComponentDependencies)
    }
}
