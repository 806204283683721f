/*
 * Looks up visits in the time window of a facility visit, going to VisitQuery only when online and
 * the visit's clientType is exactly "facility".
 */
package app.injection3

import network.ConnectionHelper
import app.scheduler.adapter.VisitQuery
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class FacilityVisitsUseCase(
    private val datasource: VisitQuery,
    private val connectionHelper: ConnectionHelper
) {
    fun getFacilityVisits(clientId: Int, visit: ACVisit?): Flow<List<ACVisit>?> {
        // Offline emits null before the visit is even checked.
        return if (connectionHelper.isOffline()) {
            flowOf(null)
        } else {
            // A null visit emits an empty list, unlike the null emitted when offline or for a
            // non-facility visit.
            visit?.let {
                if ("facility" == it.clientType) {
                    // The visit's own clientId goes first and the clientId argument second,
                    // followed by the visit's start and end dates as the range.
                    datasource.getVisitsInRange(
                        visit.clientId.toInt(),
                        clientId,
                        visit.startDate,
                        visit.endDate
                    )
                } else {
                    flowOf(null)
                }
            } ?: flowOf(listOf())
        }
    }
}
