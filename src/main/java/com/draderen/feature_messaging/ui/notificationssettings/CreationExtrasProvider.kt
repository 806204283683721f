/*
 * Supplies CreationExtras for creating a view model by using the producer's result when one is
 * given. Otherwise it asks the lazily resolved owner for its default extras.
 */
package com.draderen.feature_messaging.ui.notificationssettings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val producer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    // Falls back to the owner's default extras when no producer yields any.
    override fun invoke(): CreationExtras =
        producer?.invoke() ?: owner.value.let {
            // Reading owner.value resolves the lazy owner only on this fallback path.
            when (it) {
                is HasDefaultViewModelProviderFactory -> it.defaultViewModelCreationExtras
                else -> CreationExtras.Empty
            }
        }
}
