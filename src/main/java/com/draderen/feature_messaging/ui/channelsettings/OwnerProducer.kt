/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner, so a result of any other
 * type throws ClassCastException.
 */
package com.draderen.feature_messaging.ui.channelsettings

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val producer: Function0<*>) : Function0<ViewModelStoreOwner> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelStoreOwner = producer() as ViewModelStoreOwner
}
