/*
 * Resolves the lazy owner only when invoked and returns its ViewModelStore, so the owner is looked
 * up only when a store is first needed.
 */
package com.draderen.feature_messaging.ui.userselection

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
