package navigation

import android.os.Bundle
import kotlinx.coroutines.channels.Channel

/**
 * Asks the Compose navigation of a screen to move. Each request becomes a NavigationEvent on the
 * channel, which NavigationEffects collects and carries out on the NavHostController.
 */
interface AppNavigator {

    fun getChannel(): Channel<NavigationEvent>

    /**
     * Goes back, or finishes the hosting activity at the graph's start destination. A non-null
     * resultKey hands the result to the previous screen.
     */
    suspend fun navigateBackOrFinish(result: NavigationResult? = null, resultKey: String? = null)

    /**
     * Opens the route. With popUpName set, the back stack is popped up to that route first
     * (inclusive pops it too); useSingleInstance reuses the top entry when it is the same route.
     */
    fun navigateTo(
        to: String,
        popUpName: String? = null,
        inclusive: Boolean = false,
        useSingleInstance: Boolean = false,
        args: Bundle? = null
    )

    /**
     * Pops back to the route, or one step when route is null.
     */
    fun navigateBack(route: String? = null, inclusive: Boolean = false)
}
