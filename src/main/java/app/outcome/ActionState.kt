/*
 * Outcome of a background action: not started, succeeded, or failed with an optional cause.
 */
package app.outcome

sealed interface ActionState {
    object Idle : ActionState
    object Success : ActionState
    data class Error(val exception: Throwable?) : ActionState
}
