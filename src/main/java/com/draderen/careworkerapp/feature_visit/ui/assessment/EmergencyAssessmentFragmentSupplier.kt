/*
 * Supplier that returns the same captured fragment instance on every call.
 */
package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.fragment.app.Fragment

class EmergencyAssessmentFragmentSupplier(
	private val fragment: Fragment
) : Function0<Fragment> {
	override fun invoke(): Fragment = fragment
}
