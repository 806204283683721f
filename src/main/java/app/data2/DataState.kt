package app.data2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The state of data that a flow loads: loading, loaded, or failed with an exception.
 */
sealed interface DataState<out T> {
    data class Success<T>(val data: T) : DataState<T>

    object Loading : DataState<Nothing>

    data class Error(val exception: Throwable) : DataState<Nothing>
}

/**
 * Gives each value of the source as Success, and ends with Error when the source fails; callers
 * show Loading until the first value (virtualVisitUiStream takes the first one as the result).
 */
fun <T> asDataState(source: Flow<T>): Flow<DataState<T>> =
    source.map<T, DataState<T>> { DataState.Success(it) }
        .catch { emit(DataState.Error(it)) }
