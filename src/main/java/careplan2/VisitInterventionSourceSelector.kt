/*
 * Maps each DataSource to a visit-intervention service, building each one lazily on first request
 * and reusing it afterwards. A selector asked only for DB never constructs the API request. The
 * DAO takes its database helper from the request context.
 */
package careplan2

import app.careplan.validation.VisitInterventionDao
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitInterventionsRequest
import data.source.DataSource
import data.source.SourceFactory

class VisitInterventionSourceSelector(
    private val index: Int,
    private val request: RequestContext,
    private val owner: Any?
) : SourceFactory<VisitInterventionService> {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still produce a single
     * instance.
     */
    private val mApiSource: Lazy<VisitInterventionsRequest> = lazy {
        VisitInterventionsRequest(index, request, owner, true)
    }
    private val mDbHelper: Lazy<VisitInterventionDao> = lazy {
        VisitInterventionDao(index, request.dbHelper)
    }

    override fun create(type: DataSource): VisitInterventionService {
        return when (type) {
            DataSource.API -> mApiSource.value
            DataSource.DB -> mDbHelper.value
        }
    }
}
