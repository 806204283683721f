/*
 * Tracks a save from idle through saving to saved with the resulting administrations, or to an
 * error.
 */
package velnenex.state

import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan

sealed interface VelneNexSaveState {
    object Idle : VelneNexSaveState
    object Saving : VelneNexSaveState
    data class Saved(val medAdmins: List<RalsaVan>) : VelneNexSaveState
    data class Error(val error: Throwable?) : VelneNexSaveState
}
