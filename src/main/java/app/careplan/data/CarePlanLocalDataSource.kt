/*
 * Stores and reads a visit's care plan goals and interventions in the local database through DAOs.
 * Each public method first writes the visit id into the shared visitId property, and only then
 * reads a DAO getter, which builds a DAO bound to that id. The refresh methods load the stored
 * list for a visit and pass that same list to replaceAll.
 */
package app.careplan.data

import app.careplan.validation.VisitGoalDao
import app.careplan.validation.VisitInterventionDao
import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import kotlin.properties.Delegates

class CarePlanLocalDataSource(private val dbHelper: ACDbHelper): CarePlanLocalStore {

    /**
     * Assigned by every public method before use; reading it before any method has run throws
     * IllegalStateException from the notNull delegate.
     */
    var visitId: Int by Delegates.notNull()

    // Created on every access so each DAO works with the current visit id.
    private val goalDao
        get() = VisitGoalDao(visitId, this.dbHelper)
    private val interventionDao
        get() = VisitInterventionDao(visitId, this.dbHelper)

    /**
     * Returns whatever the goal DAO loads for this visit, synchronously on the caller's thread.
     */
    override fun getGoals(visitId: Int): List<ACCarePlan2VisitGoal> {
        this.visitId = visitId
        return goalDao.loadAll()
    }

    override fun saveGoals(
        visitId: Int,
        goals: List<ACCarePlan2VisitGoal>
    ) {
        this.visitId = visitId
        this.goalDao.saveAll(goals)
    }

    override fun refreshGoals(visitId: Int) {
        this.visitId = visitId
        // getGoals sets visitId again to the same value, so the DAO built on the next line is
        // bound to the same visit as the loaded list.
        val visitGoals = getGoals(visitId)
        this.goalDao.replaceAll(visitGoals)
    }


    override fun saveInterventions(
        visitId: Int,
        interventions: List<ACCarePlan2VisitIntervention>
    ) {
        this.visitId = visitId
        interventionDao.saveAll(interventions)
    }

    override fun refreshInterventions(visitId: Int) {
        this.visitId = visitId
        // The loaded list comes from a DAO for this visit, and replaceAll runs on a DAO built for
        // the same id.
        val visitInterventions = getInterventions(visitId)
        this.interventionDao.replaceAll(visitInterventions)
    }

    override fun getInterventions(visitId: Int): List<ACCarePlan2VisitIntervention> {
        this.visitId = visitId
        return this.interventionDao.loadAll()
    }

}
