/*
 * Positive action of the repeat-error dialog for incomplete sessions. Any click sends
 * ClockOutTasks to the view model.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.DialogInterface
import app.session.ClockInOutAction

internal class ClockInWarningClick(private val activity: VisitHubActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        getViewModel(activity).handleEvent(ClockInOutAction.ClockOutTasks)
    }
}
