/*
 * Places the assessment inside AppBackground with a fresh VisitAppBarState and the background
 * content color, forwarding the column scope and modifier to the fragment's background composable.
 */
package com.draderen.careworkerapp.feature_visit.ui.assessment

import androidx.compose.runtime.Composable
import app.session.VisitAppBarState
import com.draderen.core_ui.components.base.AppBackground
import ui.theme.AppColors

internal class EmergencyAssessmentFragmentThemedContent(
	private val fragment: EmergencyAssessmentFragment
) {
	@Composable
	operator fun invoke() {
		AppBackground(
			appBarState = VisitAppBarState(),
			contentColor = AppColors.background(),
			content = { modifier -> EmergencyAssessmentFragmentBackground(fragment)(this, modifier) }
		)
	}
}
