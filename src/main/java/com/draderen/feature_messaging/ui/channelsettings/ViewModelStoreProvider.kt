/*
 * Returns the ViewModelStore of the lazily resolved owner, so the owner is first created only when
 * this is invoked.
 */
package com.draderen.feature_messaging.ui.channelsettings

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
