/*
 * Loads, for one visit, its forms together with their last submissions as an array from the
 * scheduler API.
 */
package app.forms

import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.scheduler.adapter.RecordCounter
import callback.ListCallback
import java.util.Locale

class VisitFormsApi(params: RequestContext, baseUrl: Any?, private var visitId: Int) :
    HttpRequestAdapter(params, baseUrl), RecordCounter {
    /**
     * Returns the visit id, not a record count, and load builds its path from it.
     */
    override fun getCount(): Int {
        return visitId
    }

    override fun load(callback: ListCallback<Form2LastSubmission?>?) {
        // Locale.US keeps the digits ASCII, so visitId 42 gives
        // "m/api/v1/scheduler/visits/42/forms/with_last_submission".
        val path = String.format(
            Locale.US,
            "m/api/v1/scheduler/visits/%d/forms/with_last_submission",
            getCount()
        )
        getArrayRequest(
            Array<Form2LastSubmission>::class.java, path, null, callback
        )
    }

    companion object
}
