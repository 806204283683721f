/*
 * Forwards to the given producer on every call, returning whatever owner it yields.
 */
package com.draderen.feature_messaging.ui.notificationssettings

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val producer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke() = producer()
}
