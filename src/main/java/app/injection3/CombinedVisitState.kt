/*
 * Pairs the async result of one visit with the async result of its facility visit list.
 */
package app.injection3

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import result.AsyncResult

data class CombinedVisitState(
    val visitState: AsyncResult<ACVisit?>,
    val facilityVisitState: AsyncResult<List<ACVisit>?>
)
