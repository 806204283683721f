/*
 * Retry action for the task-sync failure dialog. Any click asks the view model to retry syncing
 * tasks for the failed state's work session and visit.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.DialogInterface
import app.session.ClockInOutAction
import worksession.ClockInOutState

internal class RetrySyncClick(private val activity: VisitHubActivity, private  val state: ClockInOutState.Error) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val action = ClockInOutAction.RetrySyncTasks(
            state.workSession,
            state.visit
        )
        getViewModel(activity).handleEvent(action)
    }
}
