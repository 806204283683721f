/*
 * Load outcome: idle, a loaded medication schedule, or an error whose cause may be null.
 */
package velnenex.state

import medication.ui.MedicationSchedule

sealed interface AdminUiLoadResult {
    object Idle : AdminUiLoadResult

    data class Loaded(
        val adminUiData: MedicationSchedule,
    ) : AdminUiLoadResult

    data class Error(
        val error: Throwable? = null,
    ) : AdminUiLoadResult
}
