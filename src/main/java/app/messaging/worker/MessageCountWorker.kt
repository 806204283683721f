package app.messaging.worker

import androidx.lifecycle.asFlow
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import kotlinx.coroutines.flow.first

/**
 * Suspends until the first emission and returns null if that holder or its data is null.
 */
private suspend fun <T> ResultLiveData<ValueHolder<T>>.firstDataOrNull(): T? {
    return asFlow().first()?.data?.value
}
