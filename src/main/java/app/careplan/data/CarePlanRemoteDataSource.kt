/*
 * Fetches a visit's goals and interventions from the server and delivers them through a
 * ListCallback. Each fetch writes visitId and then reads a request getter, which builds a request
 * from that id, the shared params and tag, and a true flag. Offline mode is then switched on, and
 * the request is loaded.
 */
package app.careplan.data

import app.http.RequestContext
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitGoalsRequest
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitInterventionsRequest
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import datasource.BaseRemoteDataSource
import kotlin.properties.Delegates

class CarePlanRemoteDataSource constructor(
    private val params: RequestContext,
    private val tag: Any
): BaseRemoteDataSource(params, tag), CarePlanRemoteStore {

    /**
     * Read only by the request getters, so it must be set before either getter is accessed.
     * Reading it before assignment throws IllegalStateException.
     */
    var visitId: Int by Delegates.notNull()

    // Each access builds a new request for the current visit id.
    private val goalRequest
        get() = VisitGoalsRequest(visitId, params, tag, true)
    private val interventionRequest
        get() = VisitInterventionsRequest(visitId, params, tag, true)

    override fun fetchInterventions(
        visitId: Int,
        callback: ListCallback<ACCarePlan2VisitIntervention>
    ) {
        this.visitId = visitId
        // The request is kept in a local variable because each getter access builds a new object.
        // If the getter were called again, load would run on an instance that never had offline
        // mode enabled.
        val request = interventionRequest
        request.setOfflineEnabled(true)
        request.load(callback)
    }

    override fun fetchGoals(
        visitId: Int,
        callback: ListCallback<ACCarePlan2VisitGoal>
    ) {
        this.visitId = visitId
        val request = goalRequest
        request.setOfflineEnabled(true)
        request.load(callback)
    }

}
