/*
 * Listener for the emergency MESSAGE dialog. A click on any button reports AssessmentSuccess to
 * the activity's view model.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.DialogInterface
import app.session.ClockInOutAction

internal class AssessmentDialogClick(private val activity: VisitHubActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        getViewModel(activity).handleEvent(ClockInOutAction.AssessmentSuccess)
    }
}
