/*
 * Builds the medication-details view model through a saved-state factory, so the SavedStateHandle
 * the framework supplies reaches the view model alongside the client and medication. create binds
 * the activity view model's onEvent as a callback, so events raised by the details model go to the
 * activity's own view model.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import sb.RalsaVanViewModelProvider

internal class MedDetailsViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val activity: Activity,
    private val medication: Medication,
    private val client: ACClient,
    private val velneNexActivity: RalsaVanActivity
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Bound reference to onEvent on the view model held at creation time; the cast to T holds
        // only when the requested class matches the provider's model.
        val event = velneNexActivity.viewModel::onEvent
        return RalsaVanViewModelProvider.createViewModel(
            context = activity,
            medication = medication
        ).factory().create(
            handle, client, medication, event
        ) as T
    }
}
