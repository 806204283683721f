/*
 * Flag listener for the session-error dialog. Any flag change, whatever isSyncUnresolved says,
 * sends ClockInOutCancelled to the view model.
 */
package com.draderen.careworkerapp.controllers.base

import listeners.OnFlagChangeListener
import app.session.ClockInOutAction

internal class SessionErrorFlagClick(private val activity: VisitHubActivity) : OnFlagChangeListener {
    override fun onChange(isSyncUnresolved: Boolean) {
        getViewModel(activity).handleEvent(ClockInOutAction.ClockInOutCancelled)
    }
}
