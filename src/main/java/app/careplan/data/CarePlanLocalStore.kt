package app.careplan.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention

/**
 * The visit goals and interventions kept in the local database, by visit id.
 */
interface CarePlanLocalStore {
    fun getGoals(visitId: Int): List<ACCarePlan2VisitGoal>
    fun saveGoals(visitId: Int, goals: List<ACCarePlan2VisitGoal>)
    fun refreshGoals(visitId: Int)
    fun getInterventions(visitId: Int): List<ACCarePlan2VisitIntervention>
    fun saveInterventions(visitId: Int, interventions: List<ACCarePlan2VisitIntervention>)
    fun refreshInterventions(visitId: Int)
}
