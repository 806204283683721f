/*
 * Declares the suspending reads and writes a visit screen needs: work sessions, forms, care plan
 * interventions and goals and the signature for a given work session, completing a visit, and a
 * refresh. Of the getters, only the signature comes wrapped in Result.
 */
package app.session.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession

import app.data2.Result

interface VisitDataSource {
    // Work Sessions
    suspend fun getSessions(): List<ACWorkSession>

    // Forms
    suspend fun getForms(): List<ACForm2>

    // Care Plans
    suspend fun getVisitInterventions(workSession: ACWorkSession): List<ACCarePlan2VisitIntervention>
    suspend fun getVisitGoals(workSession: ACWorkSession): List<ACCarePlan2VisitGoal>

    // Signatures
    suspend fun getVisitSignature(workSession: ACWorkSession): Result<VisitSignature>

    suspend fun completeVisit(workSession: ACWorkSession)

    suspend fun refresh()
}
