/*
 * Fetches medication settings for each distinct branch of the given clients and stores them
 * locally. stop() fills a queue of fetch closures and runs its head. SettingsFetchCallback tags
 * each result with its branch, removes the head and runs the next fetch, so fetches run one at a
 * time in queue order. Once the queue is empty, all collected settings are saved together and the
 * callback is notified. An error goes to the presenter's callback and stops the chain, with the
 * failed fetch still queued.
 */
package app.sync

import android.content.Context
import callback.ResultCallback
import clinical.MedicationSettingsApi
import velraren.MedicationSettingsLocalDataSource
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import java.util.LinkedList
import java.util.Queue
import app.data.model.ValueHolder

class MedicationSettingsSyncPresenter @JvmOverloads constructor(
    context: Context?,
    private val clients: List<ACClient>,
    private val remoteDataSource: MedicationSettingsApi,
    private val localDataSource: MedicationSettingsLocalDataSource,
    private val queue: Queue<() -> Unit> = LinkedList(),
    callback: ControllerCallback,
) : BaseController<ControllerCallback>(context, callback) {

    private val settings = ArrayList<MedicationSettings>()

    /**
     * As a nested class, it reaches the presenter's private settings list and queue.
     */
    class SettingsFetchCallback(
        private val branchId: Int,
        private val presenter: MedicationSettingsSyncPresenter,
    ) : ResultCallback<MedicationSettings> {

        override fun onResult(data: ValueHolder<MedicationSettings>?) {
            // A null result or value adds nothing, but the queue still advances.
            data?.value?.apply {
                // The qualified this is needed because, inside apply, a bare branchId would refer
                // to the settings object's own property.
                branchId = this@SettingsFetchCallback.branchId
                presenter.settings.add(this)
            }
            presenter.queue.remove()
            presenter.runNext()
        }

        override fun error(throwable: Throwable?) {
            presenter.callback?.error(throwable)
        }
    }

    override fun stop() {
        queueBranchSyncs()
        runNext()
    }

    // Queues one settings request per distinct non-zero branch of the clients.
    private fun queueBranchSyncs() {
        // Holds clients, not ids: each client whose branch id is non-null and non-zero.
        val branchIds = ArrayList<ACClient>()
        clients.forEach { client ->
            with(client.getBranchId()) {
                if (this != null && toInt() != 0) {
                    branchIds.add(client)
                }
            }
        }
        // distinctBy keeps the first client for each branch. Example: clients with branches 3, 3,
        // 0 and 7 queue two fetches, for 3 and 7.
        branchIds.asSequence()
            .distinctBy { it.getBranchId() }
            .forEach { client ->
                queue.add { fetchBranchSettings(client.getBranchId().toInt()) }
            }
    }

    private fun fetchBranchSettings(branchId: Int) = remoteDataSource.fetchMedicationSettings(
        branchId,
        SettingsFetchCallback(branchId, this),
    )

    // Runs the head of the queue; it is removed only once its request succeeds.
    private fun runNext() {
        if (queue.isEmpty()) finishSync() else queue.peek()?.invoke()
    }

    private fun finishSync() {
        localDataSource.saveAll(settings)
        callback?.onLoaded(this)
    }
}
