/*
 * Each call returns a new AssistedViewModelFactory for the activity. Its saved state is seeded
 * from the activity's current intent extras, which are null when the intent has none.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DefaultAssistedViewModelFactoryProvider<VmType : ViewModel>(
    private val activity: ComponentActivity,
    private val creator: (savedStateHandle: SavedStateHandle) -> VmType
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return AssistedViewModelFactory(activity, creator, activity.intent.extras)
    }
}
