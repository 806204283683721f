/*
 * Idle screen state by default: no content, not loading, no error.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

data class SubformEntryDetailsUiState(
    val uiData: SubformEntryDetailsUiData? = null,
    val loading: Boolean = false,
    val error: Throwable? = null
)
