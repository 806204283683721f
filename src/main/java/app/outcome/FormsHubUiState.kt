/*
 * Holds the hub's load states and badge and history flags, all flags defaulting false.
 */
package app.outcome

data class FormsHubUiState(
    val pinnedFormsState: FormsLoadState,
    val localDraftsState: ActionState,
    val showErrorDraftsBadge: Boolean = false,
    val showLocalDraftsBadge: Boolean = false,
    val showFormHistory: Boolean = false,
)
