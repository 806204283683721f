/*
 * Exposes the activity's viewModelStore as a function, reading it from the owner again on each
 * call.
 */
package com.draderen.careworkerapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val owner: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
