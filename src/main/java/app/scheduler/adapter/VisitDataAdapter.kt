/*
 * Serves visit data through a repository that hands queries to either a local DAO-backed adapter
 * or a remote API adapter, picked by createDelegate. Writes (save, update, status change) always
 * go to the API after an online check. Their wrapper callbacks then copy the result into the local
 * database when the user's offline setting is on. Filter calls forward to the current delegate and
 * return this for chaining. Callback-style loads become one-shot Flows via
 * suspendCancellableCoroutine, and cancelling the collector releases the request.
 */
package app.scheduler.adapter

import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import app.local.VisitDaoListener
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.forms.VisitAdapter
import app.forms.VisitCallback
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitPreconditionException
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitStatus
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.core.exceptions.ACDataNotFoundException
import com.draderen.core.exceptions.ACOfflineNotSupportedException
import data.source.DataSource
import data.source.DelegatingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Date
import kotlin.coroutines.resumeWithException

open class VisitDataAdapter(params: RequestContext, payload: Any) :
    DelegatingRepository<ACVisit, VisitQuery, Int>(params, payload), WorkSessionVisitQuery {

    /**
     * Built on the inherited databaseHelper; serves as the DB delegate, as the target that mirrors
     * remote writes, and as the lookup in fetchVisitsForSession.
     */
    val dbAdapter = VisitDaoListener(databaseHelper)
    /**
     * The same instance is the API delegate and the direct target of the online-only calls below,
     * so filters set through the delegate while the API is the source land on it.
     */
    private val apiAdapter = VisitAdapter(params, payload)

    /**
     * Goes through filterByVisitId, which forwards the id to the delegate's byEmployeeId.
     */
    override fun byEmployeeId(employeeId: Int): VisitQuery {
        return filterByVisitId(employeeId)
    }

    /**
     * Each filter changes the delegate and returns this adapter, so calls chain, e.g.
     * byStartDate(a).byEndDate(b).
     */
    override fun byStartDate(date: Date): VisitQuery {
        delegate.byStartDate(date)
        return this
    }

    override fun byEndDate(date: Date): VisitQuery {
        delegate.byEndDate(date)
        return this
    }

    fun filterByVisitId(id: Int): VisitQuery {
        delegate.byEmployeeId(id)
        return this
    }

    @Throws(ACOfflineNotSupportedException::class)
    override fun getVisitAsync(facilityId: Int, callback: ListCallback<ACVisit>) {
        // Runs before the API call, so nothing is sent while offline; the method is declared to
        // throw ACOfflineNotSupportedException.
        connectionChecker.requireOnline()
        apiAdapter.getVisitAsync(facilityId, callback)
    }

    @Throws(ACOfflineNotSupportedException::class)
    override fun saveVisit(visit: ACVisit, callback: VisitCallback) {
        connectionChecker.requireOnline()
        // The wrapper tagged "save" lets a successful save be mirrored locally through
        // dbAdapter.saveVisit.
        apiAdapter.saveVisit(visit, VisitActionCallback(visit, callback, "save"))
    }

    @Throws(ACOfflineNotSupportedException::class)
    fun updateVisitStatus(visitStatus: ACVisitStatus, callback: CompletionCallback) {
        connectionChecker.requireOnline()
        // The wrapper writes the status to the DAO only after the server confirms it.
        apiAdapter.updateStatus(visitStatus, VisitStatusCallback(visitStatus, callback))
    }

    @Throws(ACOfflineNotSupportedException::class)
    override fun updateVisit(visit: ACVisit, callback: VisitCallback) {
        connectionChecker.requireOnline()
        // This tag picks the DAO method VisitActionCallback mirrors with; for "delete" that is
        // dbAdapter.updateVisit.
        apiAdapter.updateVisit(visit, VisitActionCallback(visit, callback, "delete"))
    }

    override fun clearVisits() {
        resetSource()
        clearDelegate()
    }

    /**
     * The when is used as an expression, so a new DataSource value will not compile until it gets
     * a branch here.
     */
    override fun createDelegate(type: DataSource): VisitQuery {
        return when (type) {
            DataSource.DB -> dbAdapter
            DataSource.API -> apiAdapter
        }
    }

    override fun getVisit(visitId: Int): Flow<ACVisit> = flow {
        val visit = suspendCancellableCoroutine<ACVisit> { continuation ->
            loadById(visitId, object : ResultCallback<ACVisit> {
                override fun onResult(holder: ValueHolder<ACVisit>) {
                    // The isActive guard drops results that arrive after cancellation, so a late
                    // callback cannot resume a finished continuation.
                    if (continuation.isActive) {
                        continuation.resume(holder.data, null)
                    }
                }

                override fun error(e: Throwable?) {
                    if (continuation.isActive) {
                        // A null error becomes a generic Exception, so the collector always gets a
                        // non-null failure.
                        continuation.resumeWithException(e ?: Exception("Error retrieving data"))
                    }
                }
            })

            // Cancelling the collecting coroutine releases the pending load.
            continuation.invokeOnCancellation {
                release()
            }
        }
        emit(visit)
    }

    /**
     * Passes conflicts, precondition failures and errors through unchanged and intercepts only
     * success.
     */
    private inner class VisitActionCallback(
        private val visit: ACVisit,
        private val callback: VisitCallback,
        private val action: String
    ) : VisitCallback {

        override fun onConflict(e: ACHttpVisitConflictException) {
            callback.onConflict(e)
        }

        override fun onPreconditionFailed(e: ACHttpVisitPreconditionException) {
            callback.onPreconditionFailed(e)
        }

        override fun error(e: Throwable) {
            callback.error(e)
        }

        override fun onResult(holder: ValueHolder<ACVisit>) {
            // Without offline mode the caller gets the visit that was sent, not the holder
            // returned by the server.
            if (!userSettings.isOfflineEnabled) {
                callback.onResult(ValueHolder(visit))
                return
            }

            // Mirror the successful remote action into the local database
            when (action) {
                "delete" -> {
                    // The DAO gets the caller's callback, so the caller's result comes from the
                    // local write.
                    dbAdapter.updateVisit(visit, this.callback)
                }
                "save" -> {
                    dbAdapter.saveVisit(visit, this.callback)
                }
                else -> {
                    // Any other tag skips mirroring and returns the visit as sent.
                    this.callback.onResult(ValueHolder(visit))
                }
            }
        }
    }

    private inner class VisitStatusCallback(
        private val status: ACVisitStatus, private val callback: CompletionCallback
    ) : CompletionCallback {
        override fun onComplete() {
            if (!userSettings.isOfflineEnabled) {
                callback.onComplete()
                return
            }
            // With offline mode on, completion is reported only after the local status write,
            // through the caller's callback.
            dbAdapter.updateStatus(status, callback)
        }

        override fun error(e: Throwable) {
            callback.error(e)
        }
    }

    override fun getVisitsInRange(
        facilityId: Int, employeeId: Int, startDate: Date, endDate: Date
    ): Flow<List<ACVisit>> = flow {
        // All three filters are set on the delegate before the query, so the result is limited to
        // that employee and date range.
        val visits = suspendCancellableCoroutine<List<ACVisit>> { c ->
            delegate.byEmployeeId(employeeId)
            delegate.byStartDate(startDate)
            delegate.byEndDate(endDate)
            (delegate as VisitQuery).getVisitAsync(facilityId, object : ListCallback<ACVisit> {
                override fun error(e: Throwable?) {
                    c.resumeWithException(e ?: Exception("Error retrieving data"))
                }

                override fun onSuccess(holder: PagedList<ACVisit>) {
                    c.resume(holder.data, null)
                }
            })

            // Cancellation releases the delegate's request.
            c.invokeOnCancellation {
                (delegate as VisitQuery).release()
            }
        }
        emit(visits)
    }

    companion object {

    }
    override fun fetchVisitsForSession(
        workSession: ACWorkSession,
        callback: ResultCallback<ACVisit>
    ) {
        // Without a visitId no lookup happens and the caller gets ACDataNotFoundException.
        if (workSession.visitId == null) {
            callback.error(ACDataNotFoundException("No visit attached to work session"))
            return
        }

        if (isDatabaseSource) {
            val visit = dbAdapter.filterByVisitId(workSession.visitId!!)
            if (visit == null) {
                callback.error(ACDataNotFoundException("Visit not found for work session"))
                return
            }

            // The contains check stops the same session from being added twice when this runs
            // again.
            if (!visit.workSessions.contains(workSession)) {
                visit.addWorkSession(workSession)
            }

            // The visit is saved before the callback, so the caller sees data already persisted
            // locally.
            dbAdapter.save(visit)
            callback.onResult(ValueHolder(visit))
        } else {
            // The API path hands the caller's callback straight to the remote load, and nothing is
            // written locally.
            apiAdapter.loadById(workSession.visitId!!, callback)
        }
    }
}
