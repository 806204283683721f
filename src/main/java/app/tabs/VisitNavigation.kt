/*
 * Wraps Compose NavHost so the start destination is given as a VisitRoute, whose name becomes the
 * start route string. The controller, modifier, graph route and builder are passed through
 * unchanged.
 */
package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.visit.VisitRoute

@Composable
fun VisitNavHost(
    navController: NavHostController,
    startDestination: VisitRoute,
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
