package admin.history.ui

import app.medication.details.AdministrationHistoryUiData

sealed interface UiState {
    object LoadingState: UiState
    /**
     * isLoadingMore defaults to false, so building Loaded with data alone leaves it unset.
     */
    data class Loaded(val administrationHistoryUiData: AdministrationHistoryUiData,
                      val isLoadingMore: Boolean = false):
        UiState
    data class Error(val exception: Throwable): UiState
}
