/*
 * Turns a warning-banner click into a ClockInOut event. The six clock-in statuses listed mark the
 * event as resuming from the warning dialog, and any other status sends false.
 */
package com.draderen.careworkerapp.controllers.base

import attendance.ClockStatus
import app.session.ClockInOutAction

internal fun handleWarningBannerClockInOutClick(
    action: ClockStatus,
    activity: VisitHubActivity
) {
    val resumeFromWarningDialog = when (action) {
        is ClockStatus.ClockInStarted,
        is ClockStatus.ClockInStarting,
        is ClockStatus.ClockInStartingIn,
        is ClockStatus.ClockInEarly,
        is ClockStatus.ClockInOverDue,
        is ClockStatus.ClockInAgain -> true

        else -> false
    }
    val viewModel = getViewModel(activity)
    viewModel.handleEvent(ClockInOutAction.ClockInOut(resumeFromWarningDialog))
}
