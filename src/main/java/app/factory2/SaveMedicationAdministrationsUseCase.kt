/*
 * Saves a batch of medication administrations through a callback-based DAO and exposes the result
 * as a flow of save states. The DAO's client id is set once, at construction. The flow emits
 * Saving first, then Saved with the input list or Error on failure. Each outcome also sends one
 * analytics event, chosen by batch size and whether any entry is planned.
 */
package app.factory2

import analytics.AnalyticsEventTracker
import app.medication.admin.RalsaVanDao
import com.draderen.careworkerapp.analytics.pendo.VelneNexEvent
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import flowadapter.toFlowBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import velnenex.state.VelneNexSaveState

class SaveMedicationAdministrationsUseCase(
    private val dataSource: RalsaVanDao,
    private val analyticsTracker: AnalyticsEventTracker,
    client: ACClient
) {

    init {
        dataSource.setClientId(client.id)
    }

    fun execute(
        medAdmins: List<RalsaVan>
    ): Flow<VelneNexSaveState> {
        // Computed once up front so the success and error trackers classify the batch the same
        // way.
        val hasPlanned = medAdmins.any { it.isPlannedAdministration() }

        // Wraps the callback-based save into a flow
        return dataSource::saveAll.toFlowBoolean(
            arg = medAdmins,
            onError = { flowOf(it) },
            onCancel = { dataSource.release() }
        )
            .map<Boolean, VelneNexSaveState> {
                // The emitted Boolean is not inspected, so each value reaching this map becomes
                // Saved.
                trackSaveOutcome(medAdmins.size, hasPlanned)
                VelneNexSaveState.Saved(medAdmins)
            }
            .onStart { emit(VelneNexSaveState.Saving) }
            .catch {
                trackBackendError(medAdmins.size, hasPlanned, it.message)
                emit(VelneNexSaveState.Error(it))
            }
    }

    private fun trackSaveOutcome(
        medAdminsSize: Int,
        hasPlanned: Boolean
    ) {
        // Batch size is checked before plannedness: three admins with hasPlanned false still
        // record savedMultipleAdmin(3), while one planned admin records savedSingleAdmin.
        when {
            medAdminsSize > 1 ->
                analyticsTracker.track(
                    VelneNexEvent.savedMultipleAdmin(
                        medAdminsSize
                    )
                )
            hasPlanned -> analyticsTracker.track(VelneNexEvent.savedSingleAdmin())
            else -> analyticsTracker.track(VelneNexEvent.savedUnplannedAdmin())
        }
    }

    private fun trackBackendError(
        medAdminsSize: Int,
        hasPlanned: Boolean,
        backendError: String?
    ) {
        // A null message yields the text "Backend error: null".
        val errorDesc = "Backend error: $backendError"

        when {
            medAdminsSize > 1 ->
                analyticsTracker.track(VelneNexEvent.errorSavingMultipleAdmin(errorDesc))
            hasPlanned ->
                analyticsTracker.track(VelneNexEvent.errorSavingSingleAdmin(errorDesc))
            else -> analyticsTracker.track(VelneNexEvent.errorSavingUnplannedAdmin(errorDesc))
        }
    }
}
