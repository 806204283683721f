/*
 * Fetches the clients for the stored client ids in batches of BATCH_SIZE, with every batch
 * requested at once through PatientService on a single-thread dispatcher made for that run. When
 * all batches finish, the non-null results are merged into the shared clients list and onLoaded is
 * called. updateFilters stores both id sets and calls stop(), and stop() starts a new fetch. The
 * clients list is guarded by its own monitor, so snapshotClients can copy it while a run is adding
 * to it.
 */
package app.sync

import android.content.Context
import app.data.model.PagedList
import app.employee.api.PatientService
import app.services.ApplicationServices
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import java.util.concurrent.Executors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import callback.ListCallback

/**
 * Downloads the clients for the given client and facility ids in batches.
 */
class ClientDownloader(context: Context?, callback: ControllerCallback) : BaseController<ControllerCallback>(context, callback) {

    private var clientIds : Set<Int> = setOf()
    private var facilityIds : Set<Int> = setOf()

    /**
     * Cleared at the start of each run, so the snapshot holds only the latest run's clients.
     */
    private val clients: MutableList<ACClient> = ArrayList()
    val callback2 = callback

    private fun fetchAllClientsInBatches() {
        synchronized(clients) { clients.clear() }
        // Batches are chunks of the id set; for example, 250 ids give batches of 100, 100 and 50.
        val batches = clientIds.chunked(BATCH_SIZE)
        // Each run gets its own executor and scope, and the finally block cancels and shuts them
        // down.
        val handler = Executors.newSingleThreadExecutor()
        val scope = CoroutineScope(handler.asCoroutineDispatcher())

        scope.launch {
            try {
                val deferredList = batches.map { batch ->
                    async { fetchClients(batch) { t -> callback2?.error(t) } }
                }

                // awaitAll returns the results in batch order, so clients are appended batch by
                // batch, and batches that resumed with null are skipped.
                val allLists = deferredList.awaitAll()

                allLists.forEach { list ->
                    if (list != null)
                        synchronized(clients) { clients.addAll(list) }
                }

                // onLoaded is called only after every batch has returned.
                callback2?.onLoaded(this@ClientDownloader)
            } catch (t: Throwable) {
                // Cancellation is not passed to the callback; any other throwable is.
                if (t !is CancellationException) callback2?.error(t)
            } finally {
                scope.cancel()
                handler.shutdown()
            }
        }
    }

    /**
     * Turns the callback-based loadExtendedPatients into a suspend call for one batch, sending
     * facilityIds unchanged with every batch. It resumes with a copy of the items, or with null
     * when the holder or its items are null.
     */
    private suspend fun fetchClients(
        clientIds: List<Int>,
        onError: (Throwable) -> Unit
    ): List<ACClient>? = suspendCancellableCoroutine { cont ->
        PatientService(ApplicationServices.getServices(), cacheKey, true).loadExtendedPatients(
            clientIds.toSet(),
            this@ClientDownloader.facilityIds,
            object : ListCallback<ACClient> {
                override fun onSuccess(holder: PagedList<ACClient>?) {
                    cont.resume(holder?.items?.toList())
                }

                override fun error(t: Throwable) {
                    // On error the continuation is cancelled rather than resumed, and onError is
                    // registered as its cancellation handler.
                    cont.cancel()
                    cont.invokeOnCancellation { onError(t) }
                }
            }
        )
    }

    /**
     * stop() runs the base class's stop and then starts a fresh fetch, which first clears the
     * previous clients.
     */
    override fun stop() {
        super.stop()
        fetchAllClientsInBatches()
    }

    fun updateFilters(clientIds: Set<Int>, facilityIds: Set<Int>) {
        this.clientIds = clientIds
        this.facilityIds = facilityIds
        this.stop()
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while a run is still adding.
     */
    fun snapshotClients(): List<ACClient> = synchronized(clients) { clients.toList() }

    companion object {
        private const val BATCH_SIZE = 100
    }
}
