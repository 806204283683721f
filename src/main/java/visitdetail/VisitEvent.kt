/*
 * Events of the visit detail flow: assigning a visit to a user, reporting an error tied to a work
 * session, dismissing, and ending a session.
 */
package visitdetail

import app.session.PromptStep
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession

sealed interface VisitEvent {
    data class Assign(
        val visit: ACVisit,
        val userId: Int
    ) : VisitEvent

    /**
     * Visit and exception may be null; the prompt step stays unset and permissions ungranted
     * unless given.
     */
    data class ErrorEvent(
        val workSession: ACWorkSession,
        val visit: ACVisit?,
        val exception: Throwable?,
        val type: PromptStep? = null,
        val state: ClockState,
        val permissionsGranted: Boolean = false
    ) : VisitEvent

    /**
     * A singleton, so every dismissal is the same instance.
     */
    object DismissEvent : VisitEvent

    /**
     * The visit's clocked-in session is to be clocked out (its location is known).
     */
    data class EndSession(val workSession: ACWorkSession) : VisitEvent
}
