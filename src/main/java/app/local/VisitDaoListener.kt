package app.local

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.db.ModelRepository
import app.db2.ACDbHelper
import app.forms.VisitCallback
import app.scheduler.adapter.VisitQuery
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitStatus
import com.draderen.dbclient.exception.DbTransactException
import com.j256.ormlite.stmt.QueryBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date

/**
 * The visits kept in the local database (offline mode): the database side of VisitDataAdapter.
 * The employee and date filters are kept in the cache and applied when a load runs; a visit is
 * listed when it overlaps the start_at..end_at range.
 */
class VisitDaoListener(helper: ACDbHelper) : ModelRepository<ACVisit, Int>(helper, ACVisit::class.java), VisitQuery {

    override fun byStartDate(startDateTime: Date?): VisitQuery {
        putCache(ACVisit.FIELD_START_AT, startDateTime)
        return this
    }

    override fun byEndDate(endDateTime: Date?): VisitQuery {
        putCache(ACVisit.FIELD_END_AT, endDateTime)
        return this
    }

    override fun byEmployeeId(employeeID: Int?): VisitQuery {
        putCache(ACVisit.FIELD_EMPLOYEE_ID, employeeID)
        return this
    }

    /** The stored visit with this server id, or null. */
    fun filterByVisitId(id: Int): ACVisit? = findById(id)

    override fun load(callback: ListCallback<ACVisit>) {
        queryList(null, getCached(ACVisit.FIELD_EMPLOYEE_ID), callback)
    }

    override fun getVisitAsync(visitId: Int, listCallback: ListCallback<ACVisit>) {
        // Called with a facility id, like the API side: the facility's visits in the range.
        queryList(visitId, null, listCallback)
    }

    override fun loadById(id: Int?, callback: ResultCallback<ACVisit>) {
        findByIdAsync(id, callback)
    }

    override fun saveVisit(visitToSave: ACVisit, visitCallback: VisitCallback) {
        try {
            save(visitToSave)
            visitCallback.onResult(ValueHolder(visitToSave))
        } catch (e: DbTransactException) {
            visitCallback.error(e)
        }
    }

    /** Mirrors the deletion of a visit on the server: its local row is removed. */
    override fun updateVisit(visit: ACVisit, visitCallback: VisitCallback) {
        try {
            findById(visit.id)?.let { dao.delete(it) }
            visitCallback.onResult(ValueHolder(visit))
        } catch (e: RuntimeException) {
            visitCallback.error(e)
        }
    }

    /**
     * Mirrors a cancel or hold sent for the visit: the stored visit is marked cancelled, so it is
     * no longer offered as an open visit.
     */
    fun updateStatus(status: ACVisitStatus, callback: CompletionCallback) {
        try {
            findById(status.id)?.let {
                it.setCancelled(true)
                save(it)
            }
            callback.onComplete()
        } catch (e: DbTransactException) {
            callback.error(e)
        }
    }

    override fun clearVisits() {
        clearCache()
    }

    override fun getVisitsInRange(page: Int, pageSize: Int, start: Date?, end: Date?): Flow<List<ACVisit>> = flow {
        // Called as (facility id, employee id, start, end), like VisitDataAdapter.
        putCache(ACVisit.FIELD_START_AT, start)
        putCache(ACVisit.FIELD_END_AT, end)
        emit(query(page, pageSize))
    }

    override fun getVisit(visitID: Int): Flow<ACVisit> = flow {
        findById(visitID)?.let { emit(it) }
    }

    private fun queryList(facilityId: Int?, employeeId: Int?, callback: ListCallback<ACVisit>) {
        try {
            callback.onSuccess(PagedList(query(facilityId, employeeId)))
        } catch (e: Exception) {
            callback.error(e)
        }
    }

    private fun query(facilityId: Int?, employeeId: Int?): List<ACVisit> {
        val query: QueryBuilder<ACVisit, String> = dao.queryBuilder()
        val where = query.where()
        var conditions = 0
        val start = getCached<Date>(ACVisit.FIELD_START_AT)
        val end = getCached<Date>(ACVisit.FIELD_END_AT)
        if (facilityId != null) { where.eq(ACVisit.FIELD_FACILITY_ID, facilityId); conditions++ }
        if (employeeId != null) { where.eq(ACVisit.FIELD_EMPLOYEE_ID, employeeId); conditions++ }
        if (end != null) { where.lt(ACVisit.FIELD_START_AT, end); conditions++ }
        if (start != null) { where.gt(ACVisit.FIELD_END_AT, start); conditions++ }
        if (conditions > 1) where.and(conditions)
        if (conditions == 0) return queryAll()
        query.orderBy(ACVisit.FIELD_START_AT, true)
        return queryList(query)
    }
}
