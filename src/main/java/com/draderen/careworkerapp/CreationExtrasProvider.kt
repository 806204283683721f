/*
 * Supplies view-model creation extras by calling the optional producer when one is given,
 * otherwise using the activity's defaultViewModelCreationExtras.
 */
package com.draderen.careworkerapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
