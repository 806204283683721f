/*
 * Models the history screen as loading, failed with an error, or loaded with its entries and
 * derived flags.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

sealed interface SubformHistoryUiState {
    data class Error(val error: Throwable?) : SubformHistoryUiState

    object Loading : SubformHistoryUiState

    data class Loaded(
        val subformName: String,
        val subformEntries: List<SubformEntryUiData> = emptyList(),
        val hasIncompleteEntries: Boolean = false,
        val isFromFormHistory: Boolean = false,
    ) : SubformHistoryUiState {
        /**
         * Both flags are computed once at construction. For example, a local list with one draft
         * has hasIncompleteEntries set to true, so isSubmittable is false.
         */
        val hasNoEntries: Boolean = subformEntries.isEmpty()
        val isSubmittable = !isFromFormHistory && !hasIncompleteEntries
    }
}
