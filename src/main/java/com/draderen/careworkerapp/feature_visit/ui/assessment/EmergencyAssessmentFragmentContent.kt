/*
 * Wraps the fragment's themed content in CareWorkerAppTheme, so everything it composes, including
 * the app background, reads that theme.
 */
package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.compose.runtime.Composable
import ui.theme.CareWorkerAppTheme

internal class EmergencyAssessmentFragmentContent(
	private val fragment: EmergencyAssessmentFragment
) {
	@Composable
	operator fun invoke() {
		CareWorkerAppTheme { EmergencyAssessmentFragmentThemedContent(fragment)() }
	}
}
