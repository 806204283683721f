/*
 * Creates the client identification view model from the feature component for the current visit,
 * passing in the SavedStateHandle that AbstractSavedStateViewModelFactory supplies.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.di7.ClientIdentificationComponent
import app.di7.FeatureComponentProvider

class ClientIdentificationViewModelFactory(
	owner: SavedStateRegistryOwner,
	bundle: Bundle?,
	private val activity: Activity,
	private val fragment: ClientIdentificationFragment
) : AbstractSavedStateViewModelFactory(owner, bundle) {
	protected override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
		// The component is looked up per activity and visit state; a component of another type
		// fails this cast.
		val component = FeatureComponentProvider.factory
			.get(
				activity,
				ClientIdentificationFragment.getVisitViewModel(fragment).visitState
			) as ClientIdentificationComponent
		val viewModel = component.clientIdentificationEntry().create(
			handle,
			ClientIdentificationFragment.getVisitViewModel(fragment).visitState
		)
		// Unchecked cast: modelClass is not consulted, so callers must request the class this
		// entry creates.
		return viewModel as T
	}
}
