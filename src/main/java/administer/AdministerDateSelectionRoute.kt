/*
 * Shows the date selection screen inside a toolbar titled with the date selection string, redrawn
 * from the view model's UI state. Navigation events go straight to onEvent, while screen-specific
 * events are passed to the view model.
 */
package administer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import medication.administration.component.RalsaVanToolbar

@Composable
fun AdministerDateSelectionRoute(
    modifier: Modifier = Modifier,
    viewModel: AdministerDateSelectionViewModel,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // Collecting the flow as Compose state means each new uiState emission recomposes the route,
    // and the content lambda reads the latest value.
    val state = viewModel.uiState.collectAsState()
    RalsaVanToolbar(
        title = stringResource(Strings.administer_date_selection_title),
        onEvent = onEvent
    ) {
        AdministerDateSelectionScreen(
            modifier = modifier,
            uiState = state.value,
            onEvent = onEvent,
            onAdministerDateSelectionEvent = { viewModel.onEvent(it) }
        )
    }
}
