/*
 * Wraps the client flow from ClientUseCase with asDataState, then maps each Success, Loading or
 * Error state onto the matching AsyncResult for the UI.
 */
package app.injection3

import app.data2.DataState
import app.data2.asDataState
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.AsyncResult

fun clientUiStream(
    id: Int,
    useCase: ClientUseCase
): Flow<AsyncResult<ACClient>> {
    // Success passes the client through unchanged, and Error passes its exception on to
    // ErrorResult.
    return asDataState(
        useCase.getClient(id)
    ).map { state ->
        when (state) {
            is DataState.Success -> AsyncResult.SuccessResult(state.data)
            is DataState.Loading -> AsyncResult.LoadingResult()
            is DataState.Error -> AsyncResult.ErrorResult(state.exception)
        }
    }
}
