/*
 * Hands each emergency-notification state from the flow to handleAssessmentState, always with the
 * service and visit ids given here. collectLatest lets a newer state cancel unfinished handling of
 * the previous one.
 */
package com.draderen.careworkerapp.controllers.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import visitdetail.EmergencyNotificationUiState

internal suspend fun collectAssessmentState(
    assessmentState: Flow<EmergencyNotificationUiState>,
    activity: VisitHubActivity,
    serviceId: Int,
    visitId: Int?
) {
    assessmentState.collectLatest { state ->
        handleAssessmentState(state, activity, serviceId, visitId)
    }
}
