/*
 * Resolves view model CreationExtras. A non-null result from the optional producer wins. Otherwise
 * the lazy owner is forced, and its default extras are used, or Empty if it offers none.
 */
package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class EmergencyAssessmentFragmentCreationExtras(
	private val extrasProducer: Function0<Any?>?,
	private val lazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
	override fun invoke(): CreationExtras {
		val extrasProducer = extrasProducer
		if (extrasProducer != null) {
			// A null result falls through to the owner; a non-null result of another type fails
			// the cast.
			val extras = extrasProducer() as CreationExtras?
			if (extras != null) {
				return extras
			}
		}
		val owner = lazy.value
		val factoryOwner = owner as? HasDefaultViewModelProviderFactory
		return if (factoryOwner != null) factoryOwner.defaultViewModelCreationExtras else CreationExtras.Empty
	}
}
