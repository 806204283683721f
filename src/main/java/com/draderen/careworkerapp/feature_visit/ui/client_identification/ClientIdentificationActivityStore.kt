/*
 * Supplies the host activity's ViewModelStore, so view models outlive the fragment; it throws when
 * the fragment is detached.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ClientIdentificationActivityStore(
	private val fragment: Fragment
) : Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore =
		fragment.requireActivity().viewModelStore
}
