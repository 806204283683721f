/*
 * Persists the interventions of one visit, whose id is fixed at construction and used as the
 * visit_id filter in the list queries built here. loadAll runs synchronously and throws, wrapping
 * SQLException in DbTransactQueryException. The callback methods instead report
 * DbTransactException through the callback. replaceAll combines loadAll, deleteAll and saveAll to
 * bring the stored rows in line with a new list.
 */
package app.careplan.validation

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.dbclient.exception.DbTransactException
import com.draderen.dbclient.exception.DbTransactQueryException
import app.db.ModelRepository
import app.db2.DbHelper
import app.data.model.ValueHolder
import careplan2.VisitInterventionService
import java.sql.SQLException
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback

/**
 * Stores the interventions of a single visit.
 */
class VisitInterventionDao(private var visitId: Int, helper: DbHelper) : ModelRepository<ACCarePlan2VisitIntervention, String>(helper, ACCarePlan2VisitIntervention::class.java), VisitInterventionService {

    /**
     * reset() clears whatever the returned builder already holds before the visit_id condition is
     * added.
     */
    private fun buildVisitQuery() = queryBuilder().apply {
        reset()

        where().eq("visit_id", visitId)
    }

    fun getVisitId() = visitId

    fun loadAll(): List<ACCarePlan2VisitIntervention> = try {
        getAll(buildVisitQuery())
    } catch (e: SQLException) {
        throw DbTransactQueryException(e)
    }

    override fun saveVisitIntervention(data: ACCarePlan2VisitIntervention, completion: CompletionCallback?) {
        try {
            delete(data)

            completion?.onComplete()
        } catch (e: DbTransactException) {
            completion?.error(e)
        } catch (e: RuntimeException) {
            completion?.error(DbTransactException(e))
        }
    }

    override fun load(callback: ListCallback<ACCarePlan2VisitIntervention>) = queryAsync(buildVisitQuery(), callback)

    override fun loadById(id: String, callback: ResultCallback<ACCarePlan2VisitIntervention>) {
        try {
            // Whatever findById returns is wrapped and passed to onResult; only
            // DbTransactException goes to error.
            callback.onResult(ValueHolder(findById(id)))
        } catch (e: DbTransactException) {
            callback.error(e)
        }
    }

    /**
     * Returns what mergeLatest gives when that is non-null; otherwise it falls back to the
     * repository's own save.
     */
    override fun save(data: ACCarePlan2VisitIntervention): ACCarePlan2VisitIntervention = mergeLatest(data) ?: super.save(data) as ACCarePlan2VisitIntervention

    /**
     * Only DbTransactException reaches completion.error; any other exception from save propagates
     * to the caller, and with a null completion both outcomes pass silently.
     */
    override fun deliverEntity(data: ACCarePlan2VisitIntervention, completion: CompletionCallback?) {
        try {
            save(data)

            completion?.onComplete()
        } catch (e: DbTransactException) {
            completion?.error(e)
        }
    }

    /**
     * Makes the given interventions the ones stored for this visit: stored interventions of the visit that are not in
     * the list are deleted, and the list is saved.
     */
    fun replaceAll(data: List<ACCarePlan2VisitIntervention>) {
        // Example: stored ids a, b, c and new ids b, d delete a and c, then save b and d; an empty
        // list deletes every stored intervention of the visit.
        val kept = data.map { it.id }.toSet()
        deleteAll(loadAll().filter { it.id !in kept })
        saveAll(data)
    }
}
