package navigation

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NamedNavArgument
import androidx.navigation.Navigator
import androidx.navigation.compose.composable
import app.clock.NamedItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun NavigationEffects(
    navigationChannel: Channel<NavigationEvent>,
    navHostController: NavHostController
) {
    // The context may not be an Activity. Then activity is null and nothing is finished at the
    // root.
    val activity = LocalContext.current as? Activity
    // Collection restarts when the activity, controller or channel changes. receiveAsFlow hands
    // each event to a single collector.
    LaunchedEffect(activity, navHostController, navigationChannel) {
        navigationChannel.receiveAsFlow().collect { event ->
            // If the Activity is finishing, do not perform any navigation.
            if (activity?.isFinishing == true) {
                // An event that arrives while finishing is consumed here and dropped, not replayed
                // later.
                return@collect
            }

            when (event) {
                is NavigationEvent.NavigateBack -> {
                    // A non-null route pops with saveState false, so the popped entries' state is
                    // not kept.
                    if (event.route != null) {
                        // Navigate back to a specific route, with optional inclusion.
                        navHostController.popBackStack(event.route, event.inclusive, false)
                    } else {
                        // A simple back navigation.
                        navHostController.navigateUp()
                    }
                }

                is NavigationEvent.NavigateTo -> {
                    // Configure options for the navigation.
                    val navOptionsBuilder = NavOptions.Builder().apply {
                        setLaunchSingleTop(event.isSingleTop)
                        if (event.popUpToRoute != null) {
                            // This removes screens from the back stack, up to the specified route.
                            setPopUpTo(event.popUpToRoute, event.inclusive)
                        }
                    }

                    // Perform the navigation.
                    navHostController.navigate(
                        route = event.route,
                        args = event.args,
                        navOptions = navOptionsBuilder.build()
                    )
                }

                is NavigationEvent.NavigateBackWithResult -> {
                    // Set a result in the PREVIOUS screen's saved state before going back.
                    if (event.resultKey != null) {
                        // The result is written before navigateUp, while this entry is still the
                        // previous one. With no previous entry, no result is stored.
                        navHostController.previousBackStackEntry
                            ?.savedStateHandle
                            ?.set(event.resultKey, event.result)
                    }
                    navHostController.navigateUp()
                }

                is NavigationEvent.NavigateBackOrFinish -> {
                    // Check if we are at the root of our feature/graph.
                    val featureRoot = navHostController.graph.findStartDestination()

                    // Only the graph's start destination counts as the root. Any other current
                    // destination gets a normal navigateUp.
                    if (navHostController.currentBackStackEntry?.destination == featureRoot) {
                        // At the root: finish the activity that hosts this feature.
                        if (activity != null && event.result == NavigationResult.SUCCESS) {
                            // Any other result, including null, leaves the activity's result code
                            // unchanged.
                            activity.setResult(Activity.RESULT_OK)
                        }
                        // With a null activity nothing happens at the root.
                        activity?.finish()
                    } else {
                        // Not at the root, perform a regular back navigation that returns a result.
                        if (event.resultKey != null) {
                            navHostController.previousBackStackEntry
                                ?.savedStateHandle
                                ?.set(event.resultKey, event.result)
                        }
                        navHostController.navigateUp()
                    }
                }
            }
        }
    }
}

/**
 * An extension for `NavGraphBuilder.composable` that takes a `NamedItem`
 * instead of a raw string and uses its name as the route.
 */
fun NavGraphBuilder.composable(
    destination: NamedItem,                         // The destination identifier.
    arguments: List<NamedNavArgument> = emptyList(),// Optional navigation arguments.
    deepLinks: List<NavDeepLink> = emptyList(),      // Optional deep links.
    args: Bundle = Bundle(),
    content: @Composable (NavBackStackEntry) -> Unit // The UI content for this destination.
) {
    composable(
        route = destination.name, // Internally, it still uses the string name.
        arguments = arguments,
        deepLinks = deepLinks,
        content = { entry -> content(entry) }
    )
}

/**
 * A custom wrapper for `NavController.navigate`.
 *
 * The route is first matched as a deep link against the graph; on a match it
 * navigates to the matched destination's id, passing the values parsed from the
 * route with [args]. Otherwise it navigates by the route string.
 */
fun NavController.navigate(
    route: String,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // createRoute wraps the route in the URI form Navigation uses for route destinations, so a
    // route can match a destination with argument placeholders.
    val deepLinkRequest =
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(NavDestination.createRoute(route))).build()
    val deepLinkMatch = graph.matchDeepLink(deepLinkRequest)
    // A plain route is found by name (a route's own link is not among the graph's deep links).
    val destination = deepLinkMatch?.destination ?: graph.findNode(route)
    if (destination != null) {
        // Only the id overload takes a Bundle, so args reach the destination only on this path.
        // The values parsed from the route come first and args are added over them.
        val routeArgs = (deepLinkMatch ?: destination.matchRoute(route))?.matchingArgs
        navigate(destination.id, routeArgs?.apply { args?.let { putAll(it) } } ?: args, navOptions, navigatorExtras)
    } else {
        // With no match, navigation is by route string and args are not passed.
        navigate(route, navOptions, navigatorExtras)
    }
}
