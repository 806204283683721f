/*
 * Returns the activity's ViewModelStore, read from the activity each time it is invoked.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke() = activity.viewModelStore
}
