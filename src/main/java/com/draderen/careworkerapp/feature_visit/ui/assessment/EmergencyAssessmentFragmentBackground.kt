package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.callback.AssessmentRoute
import androidx.compose.foundation.layout.ColumnScope

internal class EmergencyAssessmentFragmentBackground(
	private val fragment: EmergencyAssessmentFragment
) {
	@Composable
	operator fun invoke(
		appBackground: ColumnScope,
		modifier: Modifier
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
