/*
 * Forwards each collected ACVirtualVisit to the view model's virtualVisitResultFlow as
 * AsyncResult.SuccessResult, suspending until that emit returns.
 */
package app.visit

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import kotlinx.coroutines.flow.FlowCollector
import result.AsyncResult

internal class VisitCollector(
    private val viewModel: VisitHubViewModel
) : FlowCollector<ACVirtualVisit> {
    override suspend fun emit(value: ACVirtualVisit) {
        viewModel.virtualVisitResultFlow.emit(AsyncResult.SuccessResult(value))
    }
}
