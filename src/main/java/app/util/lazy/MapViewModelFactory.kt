package app.util.lazy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Implementation of [ViewModelProvider.Factory] that allows injection of [ViewModel] implementations via injected providers.
 */
open class MapViewModelFactory(private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var clazz: Class<*> = modelClass
        // Try locate exact match via map retrieval and fallback on isAssignableFrom iteration
        var creator: Provider<ViewModel>? = creators[clazz]

        // If none found, we handle the case where the requested class is a supertype of a registered entry
        if (creator == null) {
            // The fallback takes the first registered subtype of the requested class. With several
            // matches, the map's iteration order decides which one is used.
            creator = creators.entries.firstOrNull { clazz.isAssignableFrom(it.key) }?.value
            if (creator == null) {
                throw IllegalArgumentException("unknown model class $modelClass")
            }
        }

        // The cast is unchecked. Any exception from the provider is rethrown wrapped in
        // RuntimeException.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
