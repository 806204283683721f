package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.compose.runtime.Composable
import androidx.compose.ui.e_2
import callback.AssessmentRoute
import y.f_2

internal class EmergencyAssessmentFragmentBackground(
	private val fragment: EmergencyAssessmentFragment
) {
	@Composable
	operator fun invoke(
		appBackground: f_2,
		modifier: e_2
	) {
		// Both upload-audio callbacks write the same fragment flag: expanding sets it true and
		// collapsing sets it false.
		AssessmentRoute(
			viewModel = EmergencyAssessmentFragment.getViewModel(fragment),
			onUploadAudioExpanded = EmergencyAssessmentFragmentSetFlagTrue(fragment),
			onUploadAudioCollapsed = EmergencyAssessmentFragmentSetFlagFalse(fragment)
		)
	}
}
