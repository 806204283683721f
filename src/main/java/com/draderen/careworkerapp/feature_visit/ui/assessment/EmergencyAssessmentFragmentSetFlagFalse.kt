package com.draderen.careworkerapp.feature_visit.ui.assessment

/**
 * Passed as the invalid-assessment callback and sets the fragment's flag to false.
 */
internal class EmergencyAssessmentFragmentSetFlagFalse(
	private val fragment: EmergencyAssessmentFragment
) : Function0<Unit> {
	override fun invoke() {
		EmergencyAssessmentFragment.setFlag(fragment, false)
	}
}
