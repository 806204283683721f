/*
 * Returns the view model store of the lazily resolved owner, resolving that owner on first use.
 */
package com.draderen.feature_messaging.ui.notificationssettings

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
