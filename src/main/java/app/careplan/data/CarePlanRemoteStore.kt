package app.careplan.data

import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention

/**
 * The visit goals and interventions fetched from the server, by visit id.
 */
interface CarePlanRemoteStore {
    fun fetchGoals(visitId: Int, callback: ListCallback<ACCarePlan2VisitGoal>)
    fun fetchInterventions(visitId: Int, callback: ListCallback<ACCarePlan2VisitIntervention>)
}
