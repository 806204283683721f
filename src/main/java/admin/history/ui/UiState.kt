/*
 * Models the three states of the administration history screen.
 */
package admin.history.ui

import app.medication.details.AdministrationHistoryUiData

sealed interface UiState {
    object LoadingState: UiState
    /**
     * Keeps loaded data alongside an isLoadingMore flag, false by default.
     */
    data class LoadedState(val administrationHistoryUiData: AdministrationHistoryUiData,
                      val isLoadingMore: Boolean = false):
        UiState
    data class ErrorState(val exception: Throwable): UiState
}
