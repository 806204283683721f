/*
 * Builds the two RecordCounter sources that VisitTask picks between.
 */
package app.scheduler.adapter

import app.forms.VisitFormsApi
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit

class VisitTaskFactory(
    private val params: RequestContext,
    private val tag: Any,
    private val visit: ACVisit
) {

    fun createVisitSource(): RecordCounter {
        return VisitReports(visit)
    }

    fun createRemoteSource(): RecordCounter {
        // Needs a non-null visit id and throws here otherwise.
        return VisitFormsApi(params, tag, visit.id!!)
    }
}
