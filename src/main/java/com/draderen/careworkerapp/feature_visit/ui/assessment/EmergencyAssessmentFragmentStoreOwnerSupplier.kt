/*
 * Casts each untyped producer result to ViewModelStoreOwner, failing on null or any other type.
 */
package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.lifecycle.ViewModelStoreOwner

class EmergencyAssessmentFragmentStoreOwnerSupplier(
	private val ownerProducer: Function0<Any?>
) : Function0<ViewModelStoreOwner> {
	override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
