package medication.administration.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.administration.mode.MedicationAdminNav
import com.draderen.core_ui.components.base.TopAppBarDefault
import velnenex.state.VelneNexAppBarState

/**
 * The app bar of every medication administration screen, with the screen's content below it. The
 * back arrow sends Dismissed, which the activity turns into a back press.
 */
@Composable
fun RalsaVanToolbar(
    title: String,
    onEvent: (MedicationAdminNav) -> Unit,
    dropdownContent: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBarDefault(
            appBarState = VelneNexAppBarState(),
            title = title,
            actions = dropdownContent,
            onBackPressed = { onEvent(MedicationAdminNav.Effect.Dismissed) },
        )
        content()
    }
}
