/*
 * Passes each clock-in/out state from the flow to collectClockInOutState. A newer state cancels
 * handling of an earlier one that is still suspended.
 */
package com.draderen.careworkerapp.controllers.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import worksession.ClockInOutState

internal suspend fun collectClockInOutFlow(
    scope: Flow<ClockInOutState>,
    activity: VisitHubActivity
) = scope.collectLatest { state -> collectClockInOutState(state, activity) }
