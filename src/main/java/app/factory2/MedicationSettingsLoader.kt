/*
 * Loads a branch's medication settings as a suspend call by wrapping the local source's callback
 * with suspendCancellableCoroutine. The caller stays suspended until SettingsCallback gets
 * onResult or error, or its own coroutine is cancelled.
 */
package app.factory2

import app.data.model.ValueHolder
import velraren.MedicationSettingsLocalDataSource
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import callback.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class MedicationSettingsLoader(
    private val medicationSettingsLocalDataSource: MedicationSettingsLocalDataSource,
) {
    private suspend fun fetchSettings(branchId: Int): MedicationSettings = suspendCancellableCoroutine { continuation ->
        medicationSettingsLocalDataSource.loadById(branchId, SettingsCallback(continuation))
    }

    suspend fun getMedicationSettings(branchId: Int): MedicationSettings = fetchSettings(branchId)

    private class SettingsCallback(
        private val continuation: CancellableContinuation<MedicationSettings>,
    ) : ResultCallback<MedicationSettings> {
        override fun onResult(b: ValueHolder<MedicationSettings>?) {
            // A null holder throws NullPointerException here, inside the source's callback, and
            // the caller is not resumed.
            continuation.resume(b!!.data, null)
        }

        override fun error(e: Throwable) {
            continuation.cancel(e)
        }
    }
}
