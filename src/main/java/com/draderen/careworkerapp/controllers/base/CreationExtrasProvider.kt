/*
 * Supplies ViewModel creation extras. It returns the override lambda's result when one is given,
 * and otherwise the activity's default extras, evaluated again on every call.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProvider(
    private val extrasOverride: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasOverride?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
