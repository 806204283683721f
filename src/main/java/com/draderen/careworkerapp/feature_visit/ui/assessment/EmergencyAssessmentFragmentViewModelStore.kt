/*
 * Supplies the ViewModelStore of the lazily resolved owner, forcing the Lazy on the first call.
 */
package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class EmergencyAssessmentFragmentViewModelStore(
	private val lazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore {
		return lazy.value.viewModelStore
	}
}
