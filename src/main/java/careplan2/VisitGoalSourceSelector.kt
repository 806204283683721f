/*
 * Maps each DataSource to one of two visit-goal services for the same index, an API request and a
 * database DAO. Both are built at construction, and create returns the same instance every time
 * for a given type.
 */
package careplan2

import app.careplan.validation.VisitGoalDao
import app.db2.ACDbHelper
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitGoalsRequest
import data.source.DataSource
import data.source.SourceFactory

class VisitGoalSourceSelector(
    index: Int,
    request: RequestContext, dbHelper: ACDbHelper,
    owner: Any?
) : SourceFactory<VisitGoalService> {

    private val mApiSource: VisitGoalService = VisitGoalsRequest(index, request, owner, true)
    private val mDbSource: VisitGoalService = VisitGoalDao(index, dbHelper)

    override fun create(type: DataSource): VisitGoalService {
        // With no else branch, this compiles only while API and DB cover every DataSource value.
        return when (type) {
            DataSource.API -> mApiSource
            DataSource.DB -> mDbSource
        }
    }
}
