package worksession

import app.session.PromptStep
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import visitdetail.ClockState

/**
 * Outcome of one clock in or clock out on the visit hub: still running, failed at a step, or done.
 */
internal sealed class ClockInOutState {
    data object Loading : ClockInOutState()

    /**
     * step is the prompt step that failed (null when the failure came after validation); clientId
     * is the client of the work session.
     */
    data class Error(
        val exception: Throwable?,
        val workSession: ACWorkSession,
        val visit: ACVisit?,
        val clockState: ClockState,
        val step: PromptStep? = null,
        val clientId: Int? = null
    ) : ClockInOutState()

    data class Success(
        val visit: ACVisit?,
        val workSession: ACWorkSession
    ) : ClockInOutState()
}
