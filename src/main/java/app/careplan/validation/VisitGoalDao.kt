package app.careplan.validation

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.dbclient.exception.DbTransactException
import com.draderen.dbclient.exception.DbTransactQueryException
import app.db.ModelRepository
import app.db2.DbHelper
import careplan2.VisitGoalService
import java.sql.SQLException
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback

/**
 * Stores the goals of a single visit.
 */
class VisitGoalDao(private var visitId: Int, helper: DbHelper) : ModelRepository<ACCarePlan2VisitGoal, String>(helper, ACCarePlan2VisitGoal::class.java), VisitGoalService {

    private fun buildVisitQuery() = queryBuilder().apply {
        // reset() drops conditions left on the builder, so only visit_id filters the query.
        reset()

        where().eq("visit_id", visitId)
    }

    fun getVisitId() = visitId

    override fun loadById(id: Int, callback: ResultCallback<ACCarePlan2VisitGoal>) {
        fetchById(id, callback)
    }

    fun loadAll(): List<ACCarePlan2VisitGoal> = try {
        getAll(buildVisitQuery())
    } catch (e: SQLException) {
        // Callers of loadAll see DbTransactQueryException, never SQLException.
        throw DbTransactQueryException(e)
    }

    override fun load(callback: ListCallback<ACCarePlan2VisitGoal>) {
        queryAsync(buildVisitQuery(), callback)
    }

    /**
     * Always ends in callback.error, so loadById never yields a goal.
     */
    fun fetchById(id: Int, callback: ResultCallback<ACCarePlan2VisitGoal>): Unit = callback.error(NoSuchMethodError("Method not supported"))

    /**
     * super.save runs only when mergeLatest returns null.
     */
    override fun save(data: ACCarePlan2VisitGoal): ACCarePlan2VisitGoal = mergeLatest(data) ?: super.save(data) as ACCarePlan2VisitGoal

    override fun deliverEntity(data: ACCarePlan2VisitGoal, completion: CompletionCallback?) {
        try {
            save(data)

            completion?.onComplete()
        } catch (e: DbTransactException) {
            // Runs synchronously; any other exception escapes to the caller instead of reaching
            // completion.
            completion?.error(e)
        }
    }

    /**
     * Makes the given goals the ones stored for this visit: stored goals of the visit that are not in
     * the list are deleted, and the list is saved.
     */
    fun replaceAll(data: List<ACCarePlan2VisitGoal>) {
        val kept = data.map { it.id }.toSet()
        deleteAll(loadAll().filter { it.id !in kept })
        saveAll(data)
    }
}
