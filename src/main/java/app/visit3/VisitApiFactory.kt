/*
 * Builds per-visit request objects for a visit's goals and interventions, each sharing the
 * application adapter params and the httpTag given here; VisitDetailsLoader uses these, plus the
 * exposed visitSignatureRepository, for signature lookups.
 */
package app.visit3

import android.content.Context
import app.services.ApplicationServices
import connection.ConnectionManager
import careplan2.VisitGoalService
import careplan2.VisitInterventionService
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitGoalsRequest
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitInterventionsRequest

open class VisitApiFactory(
    private val context: Context,
    val visitSignatureRepository: ConnectionManager,
    private val httpTag:Any
){
    fun createGoalsAdapter(visitId: Int): VisitGoalService {
        // Each call constructs a new request bound to visitId, so nothing is cached between
        // visits.
        return VisitGoalsRequest(visitId, ApplicationServices.adapterParams(), httpTag, true)
    }

    fun createInterventionsAdapter(visitId: Int): VisitInterventionService {
        return VisitInterventionsRequest(visitId, ApplicationServices.adapterParams(), httpTag, true)
    }
}
