package com.draderen.careworkerapp.feature_visit.ui.assessment

/**
 * Passed as the assessment success callback and sets the fragment's flag to true.
 */
internal class EmergencyAssessmentFragmentSetFlagTrue(
	private val fragment: EmergencyAssessmentFragment
) : Function0<Unit> {
	override fun invoke() {
		EmergencyAssessmentFragment.setFlag(fragment, true)
	}
}
