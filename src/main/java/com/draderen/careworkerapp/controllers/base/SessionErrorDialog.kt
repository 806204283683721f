package com.draderen.careworkerapp.controllers.base

import android.content.DialogInterface
import app.dialog2.ErrorDialogs
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException
import listeners.OnFlagChangeListener
import logging2.LoggerProvider

/**
 * The visit hub's work session error dialogs, shown through ErrorDialogs.
 */
class SessionErrorDialog(private val errorDialogs: ErrorDialogs) {

    fun showRepeatError(positiveClick: DialogInterface.OnClickListener, negativeClick: DialogInterface.OnClickListener) {
        errorDialogs.showRepeatError(negativeClick, positiveClick)
    }

    /**
     * Shows the dialog for the session error: againClick gives up, retryClick goes on; the flag
     * listener hears when the session is submitted from the dialog. Clock-in errors use the
     * clock-in wording.
     */
    fun showSessionError(
        exception: ACWorkSessionException,
        workSession: ACWorkSession,
        isClockIn: Boolean,
        againClick: DialogInterface.OnClickListener,
        retryClick: DialogInterface.OnClickListener,
        flagListener: OnFlagChangeListener,
        clientId: Int?
    ) {
        LoggerProvider.getLogger().error("Work session error, client $clientId", exception)
        errorDialogs.showSessionErrorNoNeutral(
            exception,
            workSession,
            isClockIn,
            againClick,
            retryClick,
            { result -> flagListener.onChange(result) },
            false
        )
    }
}
