/*
 * Combines a visit stream with a facility-visits stream into one flow of CombinedVisitState.
 * getVisitsStream either fetches the visit by visitId and passes each result through
 * appendFacilityResult, or, when a visit is given and no refresh is forced, goes straight to
 * facilityStream. A visit error or loading state is copied into both halves. Only a successful,
 * non-null, non-patient visit starts a facility lookup, and flatMapLatest drops the running lookup
 * when a new visit result arrives.
 */
package app.injection3

import app.data2.DataState
import app.data2.asDataState
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import result.AsyncResult

private fun appendFacilityResult(
    visitResults: Flow<AsyncResult<ACVisit?>>,
    visitId: Int,
    facilityUseCase: FacilityVisitsUseCase
): Flow<CombinedVisitState> =
    visitResults.flatMapLatest { visitResult ->
        when (visitResult) {
            is AsyncResult.ErrorResult ->
                flowOf(
                    CombinedVisitState(
                        AsyncResult.ErrorResult(visitResult.exception),
                        AsyncResult.ErrorResult(visitResult.exception)
                    )
                )

            is AsyncResult.LoadingResult ->
                flowOf(
                    CombinedVisitState(
                        AsyncResult.LoadingResult(),
                        AsyncResult.LoadingResult()
                    )
                )

            is AsyncResult.SuccessResult -> {
                val data = visitResult.data
                // Patient visits and missing visits have no facility to look up
                if (data == null || data.clientType.equals("patient")) {
                    flowOf(
                        CombinedVisitState(
                            AsyncResult.SuccessResult(data),
                            AsyncResult.SuccessResult(null)
                        )
                    )
                } else {
                    facilityStream(visitId, visitResult.data, facilityUseCase)
                }
            }
        }
    }

/**
 * If the facility lookup fails, the visit half still reports success and only the facility half
 * carries the error. If the lookup is loading, both halves report loading.
 */
private fun facilityStream(
    visitId: Int,
    visit: ACVisit?,
    facilityUseCase: FacilityVisitsUseCase
): Flow<CombinedVisitState> {
    return asDataState(
            facilityUseCase.getFacilityVisits(visitId, visit)
        ).map {
            when (it) {
                is DataState.Success -> {
                    CombinedVisitState(
                        AsyncResult.SuccessResult(visit),
                        AsyncResult.SuccessResult(it.data)
                    )
                }

                is DataState.Loading -> {
                    CombinedVisitState(AsyncResult.LoadingResult(), AsyncResult.LoadingResult())
                }

                is DataState.Error -> {
                    CombinedVisitState(
                        AsyncResult.SuccessResult(visit),
                        AsyncResult.ErrorResult(it.exception)
                    )
                }
            }
        }
}

fun getVisitsStream(
    id: Int,
    visit: ACVisit?,
    visitId: Int?,
    facilityVisitId: Int?,
    visitUseCase: VisitUseCase,
    facilityUseCase: FacilityVisitsUseCase,
    forceRefresh: Boolean
): Flow<CombinedVisitState> =
    // The given visit is reused unless a refresh is forced
    if (visit == null || forceRefresh) {
        val visitResults =
            asDataState(visitUseCase.visitStream(visitId)).map {
                when (it) {
                    is DataState.Success -> {
                        // This changes the fetched visit in place, setting the caller's
                        // facilityVisitId on it, even when that id is null.
                        it.data?.facilityVisitId = facilityVisitId
                        AsyncResult.SuccessResult(it.data)
                    }
                    is DataState.Loading -> AsyncResult.LoadingResult()
                    is DataState.Error -> AsyncResult.ErrorResult(it.exception)
                }
            }
        // The facility lookup uses id, not visitId. For example, id = 7 and visitId = 3 reads
        // visit 3 but asks for the facility visits of 7.
        appendFacilityResult(visitResults, id, facilityUseCase)
    } else {
        facilityStream(id, visit, facilityUseCase)
    }
