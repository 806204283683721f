/*
 * Lets the AndroidX saved-state factory hand its SavedStateHandle, seeded from defaultArgs, to a
 * ViewModelCreator.
 */
package app.util.lazy

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Factory to inject saved state handles in to view model instances.
 */
class SavedStateViewModelFactory<V : ViewModel>(
    private val viewModelFactory: ViewModelCreator<V>,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // key and modelClass are ignored and the cast is unchecked, so the creator must produce
        // the requested type.
        return viewModelFactory.create(handle) as T
    }
}
