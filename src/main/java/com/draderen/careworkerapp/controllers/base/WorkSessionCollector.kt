/*
 * Maps a work-session state to the progress indicator. Progress is on while a clock-in or
 * clock-out is in progress, and off when the session has not started or is clocked out. A
 * ClockedOut state that asks to close on finish also finishes the activity. Any other state leaves
 * the screen unchanged.
 */
package com.draderen.careworkerapp.controllers.base

import visitdetail.ClockState
import visitdetail.WorkSessionUiState

internal suspend fun collectWorkSessionState(
    workSessionState: WorkSessionUiState,
    activity: VisitHubActivity
) {
    when (val clockState = workSessionState.state) {
        ClockState.NotStarted -> {
            updateProgress(activity, false, workSessionState.state)
        }

        ClockState.ClockInInProgress -> {
            updateProgress(activity, true, workSessionState.state)
        }

        ClockState.ClockOutInProgress -> {
            updateProgress(activity, true, workSessionState.state)
        }

        is ClockState.ClockedOut -> {
            updateProgress(activity, false, workSessionState.state)
            if (clockState.closeOnFinish) {
                activity.finish()
            }
        }

        else -> { }
    }
}
