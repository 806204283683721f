/*
 * Supplies a navigation destination that draws nothing and, when first composed, starts the
 * schedule list activity in a new task; a saveable flag keeps it from starting the activity a
 * second time.
 */
package app.navigation2

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity

object MainNavigationSingletons {
    val mainNavigationContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        val context = LocalContext.current
        val launched = rememberSaveable { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            // LaunchedEffect runs again when the composable re-enters composition, for example
            // after recreation; rememberSaveable keeps the flag across that, so the check stops a
            // second launch.
            if (!launched.value) {
                launched.value = true
                context.startActivity(Intent(context, ACScheduleListActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }
    }
}
