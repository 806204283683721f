/*
 * Sync progress states, where Error carries the throwable that stopped the sync.
 */
package app.config2

sealed interface SyncState {
    data class Error(val error: Throwable): SyncState
    data object Default : SyncState
    data object Syncing : SyncState
    data object Complete : SyncState
}
