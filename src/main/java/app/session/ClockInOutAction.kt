/*
 * Defines the closed set of actions that drive clock-in and clock-out, from validating a prompt
 * step through dialog results, retries and navigation. Because the class is sealed, a `when` over
 * these actions can be exhaustive without an `else` branch. Cases with no payload are data
 * objects, and the rest are data classes compared by value.
 */
package app.session

import android.os.Bundle
import app.clock.NamedItem
import app.clockinout.ClockInOutState
import visitdetail.VisitEvent
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import navigation2.NavDestination

sealed class ClockInOutAction {
    /**
     * The visit is nullable, so validation may run with only a work session;
     * `resumeFromWarningDialog` is false unless the caller sets it.
     */
    data class ValidateClockInOut(
        val type: PromptStep,
        val workSession: ACWorkSession,
        val visit: ACVisit?,
        val resumeFromWarningDialog: Boolean = false
    ) : ClockInOutAction()

    data class CancelValidation(val error: VisitEvent.ErrorEvent) : ClockInOutAction()

    data class VisitUpdated(val visit: ACVisit) : ClockInOutAction()

    data class RetrySyncTasks(
        val workSession: ACWorkSession,
        val visit: ACVisit?,
    ) : ClockInOutAction()

    data class CompleteClockInOut(
        val workSession: ACWorkSession,
        val visit: ACVisit?
    ) : ClockInOutAction()

    /**
     * Both invite actions accept a null id and pass it on unchanged.
     */
    data class ResendInvite(val id: Int?) : ClockInOutAction()

    data class SendInvite(val id: Int?) : ClockInOutAction()

    data class LocationRetry(val error: VisitEvent.ErrorEvent) : ClockInOutAction()

    data object AssessmentSuccess : ClockInOutAction()

    data class ResumeClockInOut(val error: VisitEvent.ErrorEvent) : ClockInOutAction()

    /**
     * Here `ClockInOutState` is the imported `app.clockinout` type, paired with the error that
     * raised the dialog.
     */
    data class ClockInOutDialogResult(
        val action: ClockInOutState,
        val error: VisitEvent.ErrorEvent
    ) : ClockInOutAction()

    data class ClockInOut(val showAssessment: Boolean) : ClockInOutAction()
    data object ClockInOutCancelled : ClockInOutAction()

    data class JoinVirtualVisit(val virtualVisit: ACVirtualVisit?) : ClockInOutAction()

    data object ClockOutTasks : ClockInOutAction()
    /**
     * Navigation arguments are optional and default to null.
     */
    data class NavigateTo(val destination: NavDestination, val args: Bundle? = null) : ClockInOutAction()
    data class NavigateToRoute(val route: NamedItem, val args: Bundle? = null) : ClockInOutAction()

    data class OpenForm(val destination: NavDestination, val formId: Int?) : ClockInOutAction()

    /**
     * This state is the separate `app.location.ClockInOutState`, written out in full because the
     * simple name is already taken by the import.
     */
    data class LocationDialogStateChange(
        val state: app.location.ClockInOutState,
        val error: VisitEvent.ErrorEvent
    ) : ClockInOutAction()

    data object Refresh : ClockInOutAction()
    data object Reset : ClockInOutAction()
}
