package com.draderen.careworkerapp.controllers.base

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.res.ids.Strings
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession

/**
 * Runs after a clock in or out on the visit hub. A session recorded away from the client's
 * location (geofencing on, not proximate) is pointed out first; then a visit that nobody is
 * assigned to is offered to the user, and onCompleted runs once it is assigned.
 */
class LocationWarningDialog {

    private var pendingCompletion: (() -> Unit)? = null

    fun show(
        context: Context,
        visit: ACVisit?,
        workSessionSummary: ACWorkSession,
        onCompleted: () -> Unit,
        assignVisit: () -> Unit,
        showProgress: (Boolean) -> Unit
    ) {
        showProgress(false)
        val offerAssignment = {
            if (visit != null && !visit.isAssigned) {
                pendingCompletion = onCompleted
                assignVisit()
            }
        }
        if (workSessionSummary.isGeoFencingOn && !workSessionSummary.isProximate) {
            AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(Strings.proximity_error)
                .setPositiveButton(R.string.ok) { _, _ -> offerAssignment() }
                .setCancelable(false)
                .show()
        } else {
            offerAssignment()
        }
    }

    /**
     * The visit offered in show was assigned.
     */
    fun onAssigned() {
        pendingCompletion?.invoke()
        pendingCompletion = null
    }
}
