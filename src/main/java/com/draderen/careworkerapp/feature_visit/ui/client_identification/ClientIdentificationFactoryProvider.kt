/*
 * Supplies the host activity's default ViewModelProvider.Factory; requireActivity throws if the
 * fragment is not attached at call time.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ClientIdentificationFactoryProvider(
	private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
	override fun invoke(): ViewModelProvider.Factory =
		fragment.requireActivity().defaultViewModelProviderFactory
}
