/*
 * Retry action for the session-error dialog. It turns progress back on for the failed clock state,
 * then resumes validation at the step after the failed one. When that step has no next step, or no
 * step was recorded, it completes the clock-in/out directly.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.DialogInterface
import app.session.ClockInOutAction
import worksession.ClockInOutState

internal class ClockInOutSessionErrorRetry(private val activity: VisitHubActivity, private val state: ClockInOutState.Error) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        updateProgress(activity, true, state.clockState)
        val next = state.step?.next
        if (next != null) {
            getViewModel(activity).handleEvent(
                ClockInOutAction.ValidateClockInOut(
                    next,
                    state.workSession,
                    state.visit
                )
            )
        } else {
            getViewModel(activity).handleEvent(
                ClockInOutAction.CompleteClockInOut(
                    state.workSession,
                    state.visit
                )
            )
        }
    }
}
