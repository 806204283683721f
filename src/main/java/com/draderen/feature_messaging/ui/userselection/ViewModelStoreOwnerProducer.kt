/*
 * Turns an untyped owner producer into a ViewModelStoreOwner producer by casting. A result that is
 * not an owner throws ClassCastException on invoke.
 */
package com.draderen.feature_messaging.ui.userselection

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
