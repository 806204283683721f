/*
 * Save outcome: idle, cleared, saved with the completed admin data, or an error whose cause may be
 * null.
 */
package velnenex.state

import medication.ui.CompletedAdminUiData

sealed interface AdminUiSaveResult {
    object Idle : AdminUiSaveResult

    object Cleared : AdminUiSaveResult

    data class Saved(
        val completedAdminUiData: CompletedAdminUiData,
    ) : AdminUiSaveResult

    data class Error(
        val error: Throwable? = null,
    ) : AdminUiSaveResult
}
