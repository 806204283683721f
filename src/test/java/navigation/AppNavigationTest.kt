/*
 * Builds a NavHostController with a Compose navigator and a two-destination graph, then navigates
 * with the route-plus-Bundle overload. It checks that the new back-stack entry holds both the
 * value taken from the route's path and the caller's extra argument.
 */
package navigation

import android.app.Application
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** NavController.navigate(route, args): the wrapper that NavigationEffects navigates with. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AppNavigationTest {
    @Test
    fun aRoutesValuesReachItsDestinationWithTheCallersArgs() {
        val nav = NavHostController(ApplicationProvider.getApplicationContext())
        // The graph's composable destinations need this navigator registered, or building the
        // graph fails.
        nav.navigatorProvider.addNavigator(ComposeNavigator())
        nav.graph = nav.createGraph(startDestination = "home") {
            composable("home") {}
            composable("detail/{id}") {}
        }

        nav.navigate("detail/5", args = bundleOf("tab" to "notes"))

        val args = nav.currentBackStackEntry!!.arguments!!
        // The {id} placeholder declares no type, so its value comes back as a String.
        assertEquals("5", args.getString("id"))
        assertEquals("notes", args.getString("tab"))
    }
}
