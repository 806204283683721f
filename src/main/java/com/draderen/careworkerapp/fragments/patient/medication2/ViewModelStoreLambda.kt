package com.draderen.careworkerapp.fragments.patient.medication2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's ViewModelStore for a lazily created view model.
 */
internal class ViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The store is read on each call rather than at construction, so it is only touched when
        // the view model is first needed.
        return activity.viewModelStore
    }
}
