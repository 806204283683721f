/*
 * Listener passed as the session-error dialog's "again" action. A click on any button sends
 * ClockInOutCancelled to the view model.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.DialogInterface
import app.session.ClockInOutAction

internal class ClockInOutAgainClick(private val activity: VisitHubActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        getViewModel(activity).handleEvent(ClockInOutAction.ClockInOutCancelled)
    }
}
