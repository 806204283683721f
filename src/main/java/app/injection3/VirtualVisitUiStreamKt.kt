/*
 * Produces the UI flow for a virtual visit. Each value of the given flow passes through unchanged,
 * except that a loading value is replaced by a separately fetched active virtual visit. The fetch
 * maps DataState to AsyncResult and treats an HTTP 404 as a successful empty result.
 */
package app.injection3

import app.data2.DataState
import app.data2.asDataState
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.draderen.httpclient.exception.HttpStatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import result.AsyncResult

 fun virtualVisitUiStream(
    virtualVisit: Flow<AsyncResult<ACVirtualVisit?>>,
    visitId: Int?,
    useCase: ActiveVirtualVisitUseCase
): Flow<AsyncResult<ACVirtualVisit?>> {
    // This flow is only collected when virtualVisit emits LoadingResult.
    val fetch =
        asDataState(useCase.getActiveVirtualVisit(visitId))
            .map {
                when (it) {
                    is DataState.Success -> AsyncResult.SuccessResult(it.data)
                    is DataState.Loading -> AsyncResult.LoadingResult()
                    is DataState.Error -> {
                        val exception = it.exception
                        // A 404 means there is no virtual visit, not a failure
                        if (exception is HttpStatusException && exception.getStatusCode() == 404) {
                            AsyncResult.SuccessResult(null)
                        } else {
                            AsyncResult.ErrorResult(it.exception)
                        }
                    }
                }
            }

    return flow {
        virtualVisit.collect {
            emit(
                when (it) {
                    is AsyncResult.ErrorResult -> it
                    // While the local value is loading, fall back to the fetched one
                    is AsyncResult.LoadingResult -> {
                        // Each loading value collects fetch with first(), and a success collects
                        // it a second time to get the value it emits. A fetch error is shown as
                        // loading, not as an error.
                        when (fetch.first()) {
                            is AsyncResult.SuccessResult -> fetch.first()
                            is AsyncResult.ErrorResult,
                            is AsyncResult.LoadingResult -> AsyncResult.LoadingResult()
                        }
                    }

                    is AsyncResult.SuccessResult -> it
                }
            )
        }
    }
}
