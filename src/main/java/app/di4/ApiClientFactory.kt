package app.di4

import android.content.Context

import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies

import navigation.NavigationResult

// Builds the component from the application context and the feature dependencies registered for this context
fun createApiClient(context: Context, callback: NavigationResult? = null): LoginComponent {

    // Uses the application context so the component never holds an Activity. The cast throws
    // ClassCastException if the lookup returns another type.
    return DaggerLoginComponent.builder()
        .build(
            context.applicationContext,
            ComponentLookup.from(context).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies,
            callback
        )
}
