package com.draderen.careworkerapp.fragments.patient.medication2

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras from the given producer, falling back to the
 * activity's default extras.
 */
internal class ViewModelCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity's default extras are used only when no producer is given. A producer's
        // result is always used as it is.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
