/*
 * Builds the activity's Compose UI. Content wraps ThemedContent in CareWorkerAppTheme, and
 * ThemedContent passes the activity's MainViewModel to MainNavigation with a start destination and
 * a notification flag.
 */
package com.draderen.careworkerapp

import androidx.compose.runtime.Composable
import app.auth4.AuthAction
import app.main.MainViewModel
import app.navigation2.MainNavigation
import ui.theme.CareWorkerAppTheme

class MainContent(
    private val activity: MainActivity,
    private val startName: String?,
    private val flag: Boolean?
) {

    @Composable
    fun Content() {
        CareWorkerAppTheme {
            ThemedContent(activity, startName, flag).Content()
        }
    }

    class ThemedContent(
        private val activity: MainActivity,
        private val startName: String?,
        private val flag: Boolean?,
    ) {
        @Composable
        fun Content() {
            val mainViewModel: MainViewModel = activity.mainViewModel
            // A null startName falls back to the name of AuthAction.Server.
            val authAction = (startName ?: AuthAction.Server.name)
            MainNavigation(
                mainViewModel = mainViewModel,
                startDestination = authAction,
                clearNotifications = flag ?: false
            )
        }
    }
}
