package com.draderen.careworkerapp.feature_visit.ui.client_identification

import androidx.compose.runtime.Composable
import app.session.VisitAppBarState
import com.draderen.core_ui.components.base.AppBackground
import ui.theme.AppColors

internal class ClientIdentificationScreen(
	private val fragment: ClientIdentificationFragment
) {
	@Composable
	operator fun invoke() {
		// The content lambda forwards the background receiver and modifier to a
		// ClientIdentificationContent that is rebuilt on each composition.
		AppBackground(
			containers = VisitAppBarState(),
			appColors = AppColors.background(),
			content = { modifier -> ClientIdentificationContent(fragment)(this, modifier) }
		)
	}
}
