/*
 * Builds view models through a caller-supplied lambda that receives the SavedStateHandle prepared
 * for the owner, seeded from defaultArgs. create ignores the key and uses the requested class only
 * to cast the result. Asking for a class the lambda does not produce therefore throws
 * ClassCastException.
 */
package com.draderen.careworkerapp.controllers.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class AssistedViewModelFactory<VmType : ViewModel>(
    owner: ComponentActivity,
    private val creator: (savedStateHandle: SavedStateHandle) -> VmType,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        return requireNotNull(modelClass.cast(creator(handle)))
    }
}
