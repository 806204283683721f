package com.draderen.core.di

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

/**
 * The view model of type VM in the current store owner (in a navigation graph: the destination's
 * back stack entry), built once by create with a SavedStateHandle seeded from the entry's
 * arguments.
 */
@Composable
inline fun <reified VM : ViewModel> savedStateViewModel(crossinline create: (SavedStateHandle) -> VM): VM {
    val owner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val registryOwner = LocalSavedStateRegistryOwner.current
    val defaultArgs = (owner as? NavBackStackEntry)?.arguments
    return viewModel(
        viewModelStoreOwner = owner,
        factory = object : AbstractSavedStateViewModelFactory(registryOwner, defaultArgs) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                @Suppress("UNCHECKED_CAST")
                return create(handle) as T
            }
        }
    )
}
