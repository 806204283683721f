/*
 * Loads the goals of one visit from a VisitGoalDao built from the visit id and DbHelper, and can
 * check them before passing them on. loadValidated sends the loaded page through
 * GoalValidatingCallback, which calls validate on the page's data. It then hands the caller's
 * callback either the page or a single exception naming every invalid goal.
 */
package app.bravezo

import app.careplan.validation.VisitGoalDao
import app.data.model.PagedList
import app.db2.DbHelper
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitGoalIncompleteException
import com.draderen.dbclient.exception.DbTransactException
import callback.ListCallback

class VisitGoalStore(
        visitId: Int,
        dbHelper: DbHelper
) {

    /**
     * Built once per store, so each store stays bound to the one visit it was constructed for.
     */
    private var source : VisitGoalDao = VisitGoalDao(visitId, dbHelper)

    @Throws(DbTransactException::class)
    fun load(callback: ListCallback<ACCarePlan2VisitGoal>) {
        source.load(callback = callback)
    }

    // Throws with every goal that is not valid.
    @Throws(ACCarePlan2VisitGoalIncompleteException::class)
    fun validate(data: List<ACCarePlan2VisitGoal>) {
        val inValid = ArrayList<ACCarePlan2VisitGoal>()
        for (goal in data) {
           if (!goal.isValid) {
               inValid.add(goal)
           }
        }
        if (inValid.isNotEmpty()) {
            throw ACCarePlan2VisitGoalIncompleteException(inValid)
        }
    }

    fun loadValidated(callback: ListCallback<ACCarePlan2VisitGoal>) {
        load(
                GoalValidatingCallback(
                        callback = callback,
                        store = this)
        )
    }

    private class GoalValidatingCallback(
            private val callback: ListCallback<ACCarePlan2VisitGoal>,
            private val store: VisitGoalStore
    ) : ListCallback<ACCarePlan2VisitGoal>{

        /**
         * Only the goal-incomplete exception is turned into an error callback; a page with empty
         * data validates and is forwarded as success.
         */
        override fun onSuccess(holder: PagedList<ACCarePlan2VisitGoal>) {
            try {
                store.validate(holder.data)
                callback.onSuccess(holder)
            } catch (e: ACCarePlan2VisitGoalIncompleteException) {
                callback.error(e)
            }
        }

        override fun error(e: Throwable) {
            callback.error(e)
        }

    }

}
