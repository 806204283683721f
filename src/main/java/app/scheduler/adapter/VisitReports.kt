/*
 * Exposes the reports carried by a visit as a list of Form2LastSubmission entries through the
 * RecordCounter interface, with no caching and nothing to release.
 */
package app.scheduler.adapter

import callback.ListCallback
import app.data.model.PagedList
import app.forms.Form2LastSubmission
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit

class VisitReports(private val visit: ACVisit) : RecordCounter {
    /**
     * The visit's id must be non-null, or construction throws NullPointerException.
     */
    private val count: Int = visit.id!!

    override fun getCount(): Int = count

    /**
     * Maps each report's id, name, schema id and required flag in order, then delivers the whole
     * list in one PagedList; a null callback discards it.
     */
    override fun load(callback: ListCallback<Form2LastSubmission>?) {
        val formSubmissions = mutableListOf<Form2LastSubmission>()
        for (reportModels in this@VisitReports.visit.reports) {
            formSubmissions.add(
                Form2LastSubmission(
                    fieldId = reportModels.id,
                    fieldName = reportModels.name,
                    schemaId = reportModels.schemaId,
                    isRequired = reportModels.isRequired
                )
            )
        }
        callback?.onSuccess(PagedList(formSubmissions))
    }

    // Nothing to release.
    override fun release() {}

    // The reports come from the visit itself, so nothing is cached.
    override fun putCache(name: String?, `object`: Any?): Any? = null

    override fun clearCache() {}
}
