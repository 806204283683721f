/*
 * Declares the closed set of navigation requests, so a when over NavigationCommand can handle each
 * one: going back with a keyed result, or opening a route.
 */
package app.navigation4

import android.os.Bundle
import app.clock.NamedItem
import navigation.NavigationResult

sealed class NavigationCommand {

    data class NavigateBackOrFinish(
            val result: NavigationResult,
            val resultKey: String
    ): NavigationCommand()

    data class NavigateToRoute(
            val route: NamedItem,
            val args: Bundle? = null,
            val inclusive: Boolean = false,
            val popUpTo: NamedItem? = null,
            val from: String? = null,
            val isSingleTop: Boolean? = false
    ): NavigationCommand()


}
