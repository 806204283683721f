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
		// Both outcome callbacks write the same fragment flag: success sets it true and an
		// invalid assessment sets it false.
		AssessmentRoute(
			assessmentViewModel = EmergencyAssessmentFragment.getViewModel(fragment),
			onSuccess = EmergencyAssessmentFragmentSetFlagTrue(fragment),
			onError = EmergencyAssessmentFragmentSetFlagFalse(fragment)
		)
	}
}
