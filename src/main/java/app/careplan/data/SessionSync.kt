package app.careplan.data

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession

/**
 * Checks the visit's tasks (goals, interventions, signature, service forms) before a work session
 * is completed, and returns the session carrying them.
 */
interface SessionSync {
    suspend fun validate(session: ACWorkSession, visit: ACVisit?): ACWorkSession
}
