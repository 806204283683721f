/*
 * Wraps NavHost so the start destination is given as an AdministrationMode and passed by its name;
 * builder must register a destination with that route, since NavHost needs its start destination
 * in the graph.
 */
package app.administration.mode

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

@Composable
fun RalsaVanNavHost(
    navController: NavHostController,
    startDestination: AdministrationMode,
    modifier: Modifier = Modifier,
    route: String? = null,
    builder: NavGraphBuilder.() -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startDestination.name,
        modifier = modifier,
        route = route,
        builder = builder
    )
}
