/*
 * Gives form-submission records for one visit through the RecordCounter interface. It picks a
 * remote or a local source the first time it is used and keeps that choice. Every RecordCounter
 * call is forwarded to that source.
 */
package app.scheduler.adapter

import callback.ListCallback
import app.forms.Form2LastSubmission
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import data.source.BaseRepository

class VisitTask(params: RequestContext, tag: Any, visit: ACVisit) :
    BaseRepository(params, tag), RecordCounter {

    private lateinit var visit: ACVisit

    private lateinit var dataSourceFactory: VisitTaskFactory

    /**
     * The choice reads isApiSource once, on first access; later source changes do not swap it.
     */
    private val lazyDataSource = lazy {
        if (isApiSource) {
            dataSourceFactory.createRemoteSource()
        } else {
            dataSourceFactory.createVisitSource()
        }
    }
    /**
     * visit.id!! throws on first getCount if the visit has no id.
     */
    private val lazyId = lazy { this.visit.id!! }

    init {
        this.visit = visit
        // The factory must exist before any lazy source access, which is why it is set here at
        // construction.
        dataSourceFactory = VisitTaskFactory(params, payload, visit)
    }

    private val dataSource: RecordCounter
        get() = lazyDataSource.value

    override fun getCount(): Int {
        return lazyId.value
    }

    override fun load(callback: ListCallback<Form2LastSubmission>) {
        dataSource.load(callback)
    }

    override fun release() {
        dataSource.release()
    }

    override fun putCache(name: String?, `object`: Any?): Any? = dataSource.putCache(name, `object`)

    override fun clearCache() {
        dataSource.clearCache()
    }
}
