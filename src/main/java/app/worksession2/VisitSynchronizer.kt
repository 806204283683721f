package app.worksession2

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession

/**
 * Finds the open work sessions of visits and services, and fills in the client's location of a
 * session.
 */
interface VisitSynchronizer {

    fun findSession(service: ACService?, visit: ACVisit?): ACWorkSession?

    suspend fun getClientLocation(
        session: ACWorkSession,
        visit: ACVisit,
        onSuccess: (ACWorkSession) -> Unit,
        onError: (Throwable) -> Unit,
    )

    fun hasSessionForVisit(serviceId: Int?, visit: ACVisit?): Boolean

    fun hasSessionForService(service: ACService?, visit: ACVisit?): Boolean

    fun canCreateSession(service: ACService?, visit: ACVisit?): Boolean

    fun hasAnySession(): Boolean
}
