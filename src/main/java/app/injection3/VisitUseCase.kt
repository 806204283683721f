/*
 * Looks up a visit by id from the query source, or returns a flow emitting one null when the id is
 * null.
 */
package app.injection3

import app.scheduler.adapter.VisitQuery
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class VisitUseCase(
    private val datasource: VisitQuery
) {
    fun visitStream(visitId: Int?): Flow<ACVisit?> =
        if (visitId != null) {
            datasource.getVisit(visitId)
        } else {
            flowOf(null)
        }
}
