/*
 * Turns one clock-in/out result into UI. Loading does nothing. An Error first stops the progress
 * indicator, then chooses a response by exception type. Incomplete sessions get a repeat-error
 * dialog and task-sync failures a retry dialog. Other work-session errors go either to the
 * activity's assigned-visit handler or to the session-error dialog. Any remaining error is logged,
 * the flow is cancelled and a message is shown. Success opens the location-warning dialog, which
 * drives the rest of the visit assignment.
 */
package com.draderen.careworkerapp.controllers.base

import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionIncompleteException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionTaskSyncException
import com.draderen.careworkerapp.R
import app.dialog.Dialogs
import logging2.LoggerProvider
import com.draderen.core.util.ToastUtils
import app.session.ClockInOutAction
import worksession.ClockInOutState
import visitdetail.ClockState

internal suspend fun collectClockInOutState(
    clockInOutState: ClockInOutState,
    activity: VisitHubActivity
) {
    when (clockInOutState) {
        ClockInOutState.Loading -> { }
        is ClockInOutState.Error -> {
            updateProgress(activity, false, clockInOutState.clockState)

            // The first matching branch wins. If the two specific exceptions are subtypes of
            // ACWorkSessionException, they must stay above its branch for their dialogs to be
            // reached.
            when (clockInOutState.exception) {
                is ACWorkSessionIncompleteException -> activity.getSessionErrorDialog().showRepeatError(
                    positiveClick = ClockInWarningClick(activity),
                    negativeClick = ClockInOutCancelledClick(activity),
                )
                is ACWorkSessionTaskSyncException -> {
                    Dialogs.showResDialog(
                        activity,
                        R.string.error,
                        R.string.clock_in_sync_failed_message,
                        R.string.retry,
                        RetrySyncClick(
                            activity,
                            clockInOutState
                        )
                    )
                }

                is ACWorkSessionException -> {
                    // When the activity handles work-session errors itself, the error goes to
                    // handleAssignedVisitError and no dialog is shown.
                    if (activity.isWorkSessionErrorHandled()) {
                        activity.handleAssignedVisitError(clockInOutState)
                    } else {
                        // The boolean is true only when the failed attempt was a clock-in in
                        // progress. The retry listener resumes from the failed step.
                        activity.getSessionErrorDialog().showSessionError(
                            clockInOutState.exception as ACWorkSessionException,
                            clockInOutState.workSession,
                            clockInOutState.clockState == ClockState.ClockInInProgress,
                            ClockInOutAgainClick(activity),
                            ClockInOutSessionErrorRetry(
                                activity,
                                clockInOutState
                            ),
                            SessionErrorFlagClick(activity),
                            clockInOutState.clientId
                        )
                    }
                }

                else -> {
                    // A null exception is replaced by a bare Throwable, so the logger always
                    // receives one.
                    LoggerProvider.getLogger().error("MainActivity - ClockInOutUiState.Error", clockInOutState.exception ?: Throwable())
                    getViewModel(activity).handleEvent(ClockInOutAction.ClockInOutCancelled)
                    activity.showErrorMessage(clockInOutState.exception)
                }
            }
        }

        is ClockInOutState.Success -> {
            // The dialog can assign the visit, switches progress through showProgress, and shows
            // the completion toast when it finishes.
            activity.getLocationWarningDialog().show(
                context = activity,
                visit = clockInOutState.visit,
                workSessionSummary = clockInOutState.workSession,
                onCompleted = {
                    ToastUtils.showToastResource(activity, R.string.visit_assign_complete_message)
                },
                assignVisit = {
                    activity.assignVisit(clockInOutState.visit)
                },
                showProgress =  {
                    activity.showProgress(it)
                }
            )
        }
    }
}
