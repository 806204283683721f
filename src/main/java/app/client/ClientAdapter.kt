/*
 * Loads one ACClient by id from the sources that the base repository flags enable, and exposes the
 * result as a Flow. getClient wraps the callback-based fetchClient in a
 * suspendCancellableCoroutine. The nested callback resumes that coroutine with the client or with
 * an exception. Cancelling the collector calls clear to release the same sources.
 */
package app.client

import callback.ResultCallback
import app.data.model.ValueHolder
import app.db.RepositoryProvider
import app.employee.api.PatientService
import app.http.RequestContext
import app.res.ids.Strings
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.core.exceptions.ACDataNotFoundException
import data.source.BaseRepository
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

class ClientAdapter(val host: RequestContext?, tag: Any) : BaseRepository(host, tag) {
    /**
     * Built from the host and the payload inherited from BaseRepository, and used when isApiSource
     * is set.
     */
    private val localCache = PatientService(host, payload)
    private val remoteCache = RepositoryProvider(databaseHelper, ACClient::class.java).getOrCreate()

    /**
     * Cold flow: each collection starts a new fetch and emits exactly one client, or fails with
     * the exception the callback resumed with.
     */
    fun getClient(id: Int): Flow<ACClient> = flow {
        val client = suspendCancellableCoroutine<ACClient> { continuation ->
            fetchClient(id, ClientFetchCallback(continuation, this@ClientAdapter))

            continuation.invokeOnCancellation {
                clear()
            }
        }
        emit(client)
    }

    fun fetchClient(id: Int, callback: ResultCallback<ACClient>) {
        if (isApiSource) localCache.loadPatient(id, callback)
        if (isDatabaseSource) remoteCache.findByIdAsync(id, callback)
    }

    fun clear() {
        // Releases only the sources that fetchClient would use under the current flags.
        if (isApiSource) localCache.release()
        if (isDatabaseSource) remoteCache.release()
    }

    private class ClientFetchCallback(
        private val cont: CancellableContinuation<ACClient>,
        private val adapter: ClientAdapter
    ) : ResultCallback<ACClient> {
        override fun error(e: Throwable?) {
            // A null error still fails the coroutine, with a generic Exception.
            cont.resumeWithException(e ?: Exception("Error retrieving data"))
        }

        override fun onResult(holder: ValueHolder<ACClient>) {
            val client = holder.value
            // A missing value fails with ACDataNotFoundException, using the localized message when
            // host and its context exist and "Data not found" otherwise.
            if (client == null) {
                val message = adapter.host?.context?.getString(Strings.ac_data_not_found_message) ?: "Data not found"
                cont.resumeWithException(ACDataNotFoundException(message))
            } else {
                cont.resume(client, null)
            }
        }
    }
}
