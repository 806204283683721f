/*
 * Loads the interventions of one visit through a VisitInterventionDao and can check them before
 * delivery. loadValidated passes InterventionValidatingCallback to load; on success that callback
 * validates the page's data. It forwards the page only when no intervention is invalid, and
 * otherwise reports one exception listing them all. DAO errors go to the caller's error method
 * unchanged.
 */
package app.bravezo

import app.careplan.validation.VisitInterventionDao
import app.data.model.PagedList
import app.db2.DbHelper
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitInterventionIncompleteException
import com.draderen.dbclient.exception.DbTransactException
import callback.ListCallback

class VisitInterventionStore(
    visitId: Int,
    dbHelper: DbHelper
) {

    private var source : VisitInterventionDao = VisitInterventionDao(visitId, dbHelper)

    @Throws(DbTransactException::class)
    fun load(callback: ListCallback<ACCarePlan2VisitIntervention>) {
        source.load(callback = callback)
    }

    // Throws with every intervention that is not valid.
    @Throws(ACCarePlan2VisitInterventionIncompleteException::class)
    fun validate(data: List<ACCarePlan2VisitIntervention>) {
        // Every entry is checked, so the exception lists all invalid interventions in their
        // original order, for example entries two and four out of five.
        val inValid = ArrayList<ACCarePlan2VisitIntervention>()
        for (goal in data) {
            if (!goal.isValid) {
                inValid.add(goal)
            }
        }
        if (inValid.isNotEmpty()) {
            throw ACCarePlan2VisitInterventionIncompleteException(inValid)
        }
    }

    fun loadValidated(callback: ListCallback<ACCarePlan2VisitIntervention>) {
        // Unlike ServiceFormStore, there is no enabled switch here: each call loads and validates.
        load(
            InterventionValidatingCallback(
                callback = callback,
                store = this)
        )
    }

    private class InterventionValidatingCallback(
        private val callback: ListCallback<ACCarePlan2VisitIntervention>,
        private val store: VisitInterventionStore
    ) : ListCallback<ACCarePlan2VisitIntervention>{

        override fun onSuccess(holder: PagedList<ACCarePlan2VisitIntervention>) {
            try {
                store.validate(holder.data)
                callback.onSuccess(holder)
            } catch (e: ACCarePlan2VisitInterventionIncompleteException) {
                callback.error(e)
            }
        }

        override fun error(e: Throwable) {
            callback.error(e)
        }

    }

}
