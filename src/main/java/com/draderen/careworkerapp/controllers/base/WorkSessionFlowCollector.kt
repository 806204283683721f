/*
 * Feeds each work-session state from the flow to collectWorkSessionState. With collectLatest, a
 * newer state supersedes handling of the previous one.
 */
package com.draderen.careworkerapp.controllers.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import visitdetail.WorkSessionUiState

internal suspend fun collectWorkSessionFlow(
    scope: Flow<WorkSessionUiState>,
    activity: VisitHubActivity
) = scope.collectLatest { state -> collectWorkSessionState(state, activity) }
