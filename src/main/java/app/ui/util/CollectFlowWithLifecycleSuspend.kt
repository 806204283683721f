/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState. Collection
 * restarts when the lifecycle re-enters that state. The call suspends until the flow completes or
 * the caller is cancelled.
 */
package app.ui.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

@Suppress("unused")
suspend fun <T> Flow<T>.collectFlowWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (value: T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect {
        action(it)
    }
}
