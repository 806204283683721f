package app.visit3

import android.content.Context
import app.datetime.plusDays
import app.paging.PagingLoader
import app.scheduler.adapter.VisitQuery
import app.sync.ControllerCallback
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.core.util.DateUtil
import java.util.Date

/**
 * A custom loader to configure the VisitDataSource for fetching client visits.
 *
 * This loader sets the query parameters (client ID, date range) on the data source and
 * follows the standard stop() logic of its base class (PagingLoader).
 */
class VisitListLoader(
    context: Context,
    private val clientId: Int,
    private val daysBack: Int,
    private val visitDataSource: VisitQuery,
    callback: ControllerCallback
) : PagingLoader<ACVisit>(context, visitDataSource, callback) {

    /**
     * Configures the query parameters on the data source before execution.
     */
    override fun stop() {
        val today = DateUtil.startOfDay(Date())
        // Example: daysBack = 3 gives plusDays(2) and an endDate at the end of that day; values of
        // 1 or less keep endDate at the end of today.
        val startDate = if (daysBack <= 1) {
            today
        } else {
            today.plusDays(daysBack - 1)
        }
        val endDate = DateUtil.endOfDay(startDate)

        // Configure the data source with the specific query for this loader's purpose.
        visitDataSource.byEmployeeId(clientId)
        // The start is always today; startDate only sets the end of the range. These parameters
        // must be set before super.stop() runs the query.
        visitDataSource.byStartDate(today)
        visitDataSource.byEndDate(endDate)

        // After configuring, call the parent's stop() method.
        super.stop()
    }
}
