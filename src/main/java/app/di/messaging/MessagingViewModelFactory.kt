/*
 * ViewModel factory that looks up a Provider for the requested class in an injected map and
 * returns what it creates.
 */
package app.di.messaging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

open class MessagingViewModelFactory(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match wins. Otherwise the first entry whose key is a subclass of modelClass
        // is used, so map iteration order decides between several matches.
        var creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }
                ?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")

        // The cast is unchecked under erasure, so a wrong type only fails at the caller. Any
        // exception from the provider is rethrown wrapped in a RuntimeException.
        try {
          return  creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
