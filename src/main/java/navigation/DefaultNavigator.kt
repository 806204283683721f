/*
 * Queues navigation requests as NavigationEvent values on one channel, which NavigationEffects
 * collects and applies to a NavHostController, so callers never hold the controller. Events are
 * carried out in the order they are sent.
 */
package navigation

import android.os.Bundle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

class DefaultNavigator : AppNavigator {

    private val channel = Channel<NavigationEvent>(
        capacity = Channel.UNLIMITED,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    override fun getChannel() = channel

    override suspend fun navigateBackOrFinish(result: NavigationResult?, resultKey: String?) {
        channel.send(NavigationEvent.NavigateBackOrFinish(result, resultKey))
    }

    override fun navigateTo(
        route: String,
        popUpToRoute: String?,
        inclusive: Boolean,
        isSingleTop: Boolean,
        args: Bundle?
    ) {
        // With unlimited capacity, trySend here and in navigateBack returns at once without
        // suspending and fails only once the channel is closed.
        channel.trySend(
            NavigationEvent.NavigateTo(
                route,
                popUpToRoute,
                inclusive,
                isSingleTop,
                args
            )
        )
    }

    override fun navigateBack(route: String?, inclusive: Boolean) {
        channel.trySend(NavigationEvent.NavigateBack(route, inclusive))
    }
}
