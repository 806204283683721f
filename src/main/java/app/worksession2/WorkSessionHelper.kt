/*
 * Looks up work sessions for a visit or service through a stateful query adapter, decides whether
 * a new session may be created, and attaches client and service data to a session. Each query
 * resets the adapter's filters and then sets new ones, so queries on the same adapter must not run
 * interleaved. When concurrent work sessions are off, a lookup that finds nothing by visit and
 * service retries by the visit's facility visit id. Client and service loading is callback-based
 * and is turned into suspending calls through continuations.
 */
package app.worksession2

import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.core.exceptions.ACDataNotFoundException
import app.client.ClientAdapter
import app.scheduler.adapter.ACServiceAdapter as ServiceAdapter
import app.user.config2.UserConfigRepository
import app.data.model.ValueHolder
import callback.ResultCallback
import worksession.LocalWorkSessionDataSource
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class WorkSessionHelperImpl(
    private val dbAdapter: LocalWorkSessionDataSource,
    private val clientAdapter: ClientAdapter,
    private val serviceAdapter: ServiceAdapter,
    private val userConfigRepository: UserConfigRepository,
) : VisitSynchronizer {

    /**
     * Read once per instance on first use; if no config is cached the value is false, and later
     * config changes are not seen by this instance.
     */
    private val concurrentEnabled: Boolean by lazy {
        userConfigRepository.getCachedConfig()?.isConcurrentWorkSessionEnabled ?: false
    }

    override fun findSession(
        service: ACService?,
        visit: ACVisit?,
    ): ACWorkSession? = findSessionByVisit(service?.id, visit)

    fun findSessionByVisit(
        serviceId: Int?,
        visit: ACVisit?,
    ): ACWorkSession? = queryWorkSession(serviceId, visit?.id, visit?.facilityVisitId, 1)

    fun queryWorkSession(
        serviceId: Int?,
        visitId: Int?,
        facilityVisitId: Int?,
        sessionType: Int,
    ): ACWorkSession? {
        // The adapter keeps filters between calls, so reset must come first or filters from an
        // earlier query would still apply.
        dbAdapter.reset()
        dbAdapter.setSessionType(sessionType)
        dbAdapter.setVisitId(visitId)
        dbAdapter.setServiceId(serviceId)
        dbAdapter.findFirst()?.let { return it }

        // Example: serviceId 5, visitId 10, facilityVisitId 20 with concurrency off runs type 1,
        // visit 10, service 5 first, then type 1, visit 20 with the service filter set to null;
        // the session type filter stays set.
        if (!isConcurrentEnabled() && facilityVisitId != null) {
            dbAdapter.setVisitId(facilityVisitId)
            dbAdapter.setServiceId(null)
            dbAdapter.findFirst()?.let { return it }
        }
        return null
    }

    private fun isConcurrentEnabled(): Boolean = concurrentEnabled

    override suspend fun getClientLocation(
        session: ACWorkSession,
        visit: ACVisit,
        onSuccess: (ACWorkSession) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // Client and service are fetched one after the other; a missing record, a fetch error or a
        // failure in setClientLocation is passed to onError instead of being thrown.
        try {
            val client = fetchClient(session.clientId.toInt())
            val service = fetchService(session.serviceId.toInt())
            session.setClientLocation(client, service, visit)
            onSuccess(session)
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Suspends until the adapter calls the callback; the adapter must call exactly one callback
     * method once, because a second resume throws IllegalStateException.
     */
    private suspend fun fetchClient(clientId: Int): ACClient =
        suspendCancellableCoroutine { cont ->
            clientAdapter.fetchClient(clientId, ClientFetchCallback(cont))
        }

    private suspend fun fetchService(serviceId: Int): ACService =
        suspendCancellableCoroutine { cont ->
            serviceAdapter.loadService(serviceId, ServiceFetchCallback(cont))
        }

    private class ClientFetchCallback(
        private val cont: CancellableContinuation<ACClient>,
    ) : ResultCallback<ACClient> {

        override fun onResult(holder: ValueHolder<ACClient>) {
            if (holder.data == null)
                cont.resumeWithException(ACDataNotFoundException("Patient not found"))
            else
                cont.resume(holder.data, null)
        }

        override fun error(error: Throwable) = cont.resumeWithException(error)
    }

    private class ServiceFetchCallback(
        private val cont: CancellableContinuation<ACService>,
    ) : ResultCallback<ACService> {

        override fun onResult(holder: ValueHolder<ACService>) {
            if (holder.data == null)
                cont.resumeWithException(ACDataNotFoundException("Service not found"))
            else
                cont.resume(holder.data, null)
        }

        override fun error(error: Throwable) = cont.resumeWithException(error)
    }

    override fun hasSessionForVisit(
        serviceId: Int?,
        visit: ACVisit?,
    ): Boolean = findSessionByVisit(serviceId, visit) != null

    override fun hasSessionForService(
        service: ACService?,
        visit: ACVisit?,
    ): Boolean = findSession(service, visit) != null

    /**
     * Cases are checked in order: no service, then a cancelled visit (a null visit passes), then
     * with concurrency off any stored type 1 session blocks creation. With concurrency on, only a
     * session for this service blocks it; the visit is passed as null, so the visit filter is null
     * and the facility fallback is skipped.
     */
    override fun canCreateSession(service: ACService?, visit: ACVisit?): Boolean = when {
        service == null -> false
        visit?.isCancelled == true -> false
        !isConcurrentEnabled() -> !hasAnySession()
        else -> !hasSessionForService(service, visit = null)
    }

    override fun hasAnySession(): Boolean {
        // Shares filter state with queryWorkSession; only the session type filter is set after the
        // reset.
        dbAdapter.reset()
        dbAdapter.setSessionType(1)
        return dbAdapter.getAll().count() != 0
    }
}
