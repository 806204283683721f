/*
 * Re-evaluates banner visibility whenever a new emergency-notification state arrives. The state's
 * contents are not read; only shouldShowBanner decides between VISIBLE and GONE.
 */
package com.draderen.careworkerapp.controllers.base

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import visitdetail.EmergencyNotificationUiState

internal class ScreenChangeWarningCollector(private val activity: VisitHubActivity): FlowCollector<EmergencyNotificationUiState> {
    override suspend fun emit(value: EmergencyNotificationUiState) {
        activity.binding.bannerContainer.visibility =
            if (getViewModel(activity).shouldShowBanner()) View.VISIBLE else View.GONE

    }
}
