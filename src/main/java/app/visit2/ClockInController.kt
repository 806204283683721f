/*
 * Clocking a work session in and out is declared in two styles. One style reports through success
 * and error callbacks. The other is a suspending visit clock-in that returns the resulting session
 * or throws. clockOut's error callback carries no cause, unlike clockIn's.
 */
package app.visit2

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACClockInFailedException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException

import app.session.PromptStep

interface ClockInController {
    fun isClockedIn(): Boolean

    fun clockIn(
        workSession: ACWorkSession,
        onSuccess: (ACWorkSession) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun clockOut(
        workSession: ACWorkSession,
        onSuccess: () -> Unit,
        onError: () -> Unit
    )

    @Throws(ACClockInFailedException::class, ACWorkSessionProximityException::class)
    suspend fun clockInAtVisit(
        promptStep: PromptStep,
        workSession: ACWorkSession,
        visit: ACVisit?
    ): ACWorkSession

    fun isClockInRequired(visit: ACVisit?): Boolean
}
