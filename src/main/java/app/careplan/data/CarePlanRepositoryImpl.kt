/*
 * Gives callers one entry point for care plan data. Fetches go to the remote store, and results
 * arrive only through the supplied callback. Reads, saves and refreshes go synchronously to the
 * local store. Nothing here writes fetched results to the local store, so a caller that wants them
 * stored must pass them to saveGoals or saveInterventions itself.
 */
package app.careplan.data

import app.db2.ACDbHelper
import app.http.RequestContext
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention

class CarePlanRepositoryImpl constructor(
    private val params: RequestContext,
    private val dbHelper: ACDbHelper,
    private val remoteDataSource: CarePlanRemoteStore,
    private val localDataSource: CarePlanLocalStore
): CarePlanRepository {

    override fun fetchInterventions(
        visitId: Int,
        callback: ListCallback<ACCarePlan2VisitIntervention>
    ) {
        // Returns right away. The interventions or any error reach the caller only through the
        // callback, which is passed on unchanged.
        remoteDataSource.fetchInterventions(visitId, callback)
    }

    override fun refreshGoals(visitId: Int) {
        // Refreshing touches only local data. It does not call the remote store.
        this.localDataSource.refreshGoals(visitId)
    }

    override fun saveInterventions(visitId: Int, interventions: List<ACCarePlan2VisitIntervention>) {
        this.localDataSource.saveInterventions(visitId, interventions)
    }

    override fun saveGoals(visitId: Int, goals: List<ACCarePlan2VisitGoal>) {
        this.localDataSource.saveGoals(visitId, goals)
    }

    override fun getGoals(visitId: Int): List<ACCarePlan2VisitGoal> {
        return this.localDataSource.getGoals(visitId)
    }

    override fun refreshInterventions(visitId: Int) {
        this.localDataSource.refreshInterventions(visitId)
    }

    override fun getInterventions(visitId: Int): List<ACCarePlan2VisitIntervention> {
        return this.localDataSource.getInterventions(visitId)
    }


    override fun fetchGoals(
        visitId: Int,
        callback: ListCallback<ACCarePlan2VisitGoal>
    ) {
        remoteDataSource.fetchGoals(visitId, callback)
    }

}
