/*
 * Returns the producer's extras when the producer exists and yields non-null. Otherwise it returns
 * the host activity's default creation extras, and requireActivity throws if the fragment is
 * detached.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ClientIdentificationCreationExtras(
	private val extrasProducer: Function0<Any?>?,
	private val fragment: Fragment
) : Function0<CreationExtras> {
	override fun invoke(): CreationExtras {
		val extrasProducer = extrasProducer
		if (extrasProducer != null) {
			val extras = extrasProducer() as CreationExtras?
			if (extras != null) return extras
		}
		return fragment.requireActivity().defaultViewModelCreationExtras
	}
}
