/*
 * Idle, failed or loaded states for a day's administration screen; the loaded state lists planned,
 * unplanned, completed and selected administrations, each empty by default.
 */
package velnenex.state

import java.time.LocalDate
import medication.ui.CompletedAdminUiData
import medication.ui.PlannedAdminUiData
import medication.ui.UnplannedAdminUiData

sealed interface VelneNexScreenState {
    object Idle : VelneNexScreenState
    data class Error(val error: Throwable?) : VelneNexScreenState
    data class Loaded(
        val plannedAdminUiData: List<PlannedAdminUiData> = listOf(),
        val unplannedAdminUiData: List<UnplannedAdminUiData> = listOf(),
        val completedAdminUiData: List<CompletedAdminUiData> = listOf(),
        val selectedPlannedAdmins: List<PlannedAdminUiData> = listOf(),
        val canAddVelneNex: Boolean = false,
        val isBulkVelneNexEnabled: Boolean = false,
        val date: LocalDate = LocalDate.now()
    ) : VelneNexScreenState {
        /**
         * Captured once at construction, so isToday and isFuture are fixed for each instance; a
         * date one day after today gives isToday false and isFuture true.
         */
        val today: LocalDate = LocalDate.now()
        val isToday: Boolean = date.isEqual(today)
        val isFuture: Boolean = date.isAfter(today)
    }
}
