package app.visit2

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException

import app.session.PromptStep
import app.session.VisitHubType

/**
 * Work-session persistence. submitWorkSession reports through the onSuccess and onError callbacks.
 * The other two methods suspend and return the stored session.
 */
interface WorkSessionRepository {
    fun submitWorkSession(
        workSession: ACWorkSession,
        entryPoint: VisitHubType?,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    )

    suspend fun save(
        workSession: ACWorkSession
    ): ACWorkSession

    /**
     * Declared to throw ACWorkSessionNotTodayException and ACWorkSessionProximityException, so
     * callers must handle both.
     */
    @Throws(ACWorkSessionNotTodayException::class, ACWorkSessionProximityException::class)
    suspend fun validateClockIn(
        promptStep: PromptStep,
        workSession: ACWorkSession
    ): ACWorkSession
}
