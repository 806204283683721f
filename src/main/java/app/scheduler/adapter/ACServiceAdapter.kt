/*
 * Loads one ACService from the remote adapter, the local store, or both, depending on the source
 * flags inherited from BaseRepository. getService wraps the callback API in a cold flow that
 * either emits one service or fails. Cancelling the collector calls clear, which releases
 * whichever sources are active.
 */
package app.scheduler.adapter

import callback.ResultCallback
import app.data.model.ValueHolder
import app.db.ModelRepository
import app.db.RepositoryProvider
import app.forms.ServiceAdapter
import app.http.RequestContext
import app.res.ids.Strings
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.core.exceptions.ACDataNotFoundException
import data.source.BaseRepository
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

class ACServiceAdapter(val host: RequestContext?, tag: Any?) : BaseRepository(host, tag) {
    private val store: ModelRepository<ACService, Int> = RepositoryProvider(databaseHelper, ACService::class.java).getOrCreate()
    private val remote = ServiceAdapter(host, payload)

    /**
     * Each collection starts a new lookup, and nothing runs until the flow is collected.
     */
    fun getService(serviceId: Int): Flow<ACService> = flow {
        // Bridges the callback-based lookup into a single emitted value.
        emit(suspendCancellableCoroutine { cancellable ->
            loadService(serviceId, object : ResultCallback<ACService> {
                override fun error(throwable: Throwable?) {
                    // Once the continuation has resumed or been cancelled, these isActive checks
                    // turn any later callback into a no-op, which matters when both sources
                    // answer.
                    if (cancellable.isActive) {
                        cancellable.resumeWithException(throwable ?: Exception("Error retrieving data"))
                    }
                }

                override fun onResult(result: ValueHolder<ACService>) {
                    val service = result.data
                    if (service == null) {
                        // A missing result fails with ACDataNotFoundException, using the localized
                        // message when a context is available.
                        val error = host?.context?.getString(Strings.data_not_found) ?: "Data not found"
                        if (cancellable.isActive) cancellable.resumeWithException(ACDataNotFoundException(error))
                    } else if (cancellable.isActive) {
                        cancellable.resume(service, null)
                    }
                }
            })
            // Registered after the lookup has started; the handler runs only if the coroutine is
            // cancelled before it completes.
            cancellable.invokeOnCancellation { clear() }
        })
    }

    fun loadService(serviceId: Int, callback: ResultCallback<ACService>) {
        // The two checks are independent, so with both flags set both sources are queried with the
        // same callback.
        if (isApiSource()) {
            remote.getById(serviceId, callback)
        }
        if (isDatabaseSource()) {
            store.findByIdAsync(serviceId, callback)
        }
    }

    fun clear() {
        if (isApiSource()) {
            remote.release()
        }
        if (isDatabaseSource()) {
            store.release()
        }
    }
}
