/*
 * Negative action of the repeat-error dialog for incomplete sessions. Any click sends
 * ClockInOutCancelled to the view model.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.DialogInterface
import app.session.ClockInOutAction

internal class ClockInOutCancelledClick(private val activity: VisitHubActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        getViewModel(activity).handleEvent(ClockInOutAction.ClockInOutCancelled)
    }
}
