/*
 * Creates ViewModels from a map of providers keyed by class, for use as a
 * ViewModelProvider.Factory.
 */
package app.di3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

@Suppress("UNCHECKED_CAST")
open class ViewModelFactoryMap(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        var creator: Provider<ViewModel>? = creators[modelClass]
        if (creator == null) {
            // When there is no exact key, the first key that is a subtype of the requested class
            // wins, so the map's iteration order decides between several matches.
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        try {
            return creator.get() as T
        }
        catch (e: Exception) {
            // Provider failures are rethrown unchecked, with the original exception as the cause.
            throw RuntimeException(e)
        }
    }
}
