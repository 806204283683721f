/*
 * Builds a UI flow of risks for a visit. It wraps RiskUseCase's document list with asDataState and
 * maps each state to an AsyncResult, and toRisks converts the documents on success.
 */
package app.injection3

import app.data2.DataState
import app.data2.asDataState
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.clinical.toRisks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.AsyncResult

fun riskUiStream(
    visitId: Int,
    isCompleted: Boolean,
    useCase: RiskUseCase
): Flow<AsyncResult<List<ACRisk>>> {
    // An incomplete visit arrives here as an empty document list and goes through toRisks like any
    // other success.
    return asDataState(
        useCase.getRisks(visitId, isCompleted)
    ).map { state ->
        when (state) {
            is DataState.Success ->
                AsyncResult.SuccessResult(state.data.toRisks())
            is DataState.Loading ->
                AsyncResult.LoadingResult()
            is DataState.Error ->
                AsyncResult.ErrorResult(state.exception)
        }
    }
}
