/*
 * Idle, failed or loaded states for showing one completed administration; the error's cause may be
 * null.
 */
package velnenex.state

import medication.ui.CompletedAdminUiData

sealed interface AdminDetailState {
    object Idle : AdminDetailState
    data class Error(var error: Throwable? = null) : AdminDetailState
    data class Loaded(val adminUiData: CompletedAdminUiData) : AdminDetailState
}
