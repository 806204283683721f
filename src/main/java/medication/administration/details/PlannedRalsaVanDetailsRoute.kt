/*
 * Entry composable for the planned administration details screen: it collects the view model's UI
 * state with lifecycle awareness and renders the details screen inside the shared toolbar, passing
 * navigation events out through onEvent.
 */
package medication.administration.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.administration.mode.MedicationAdminNav
import medication.administration.component.RalsaVanToolbar

@Composable
fun PlannedRalsaVanDetailsRoute(
    modifier: Modifier = Modifier,
    title: String = "",
    viewModel: PlannedRalsaVanDetailsViewModel,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // Recomposes when uiState changes while the lifecycle is at least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    RalsaVanToolbar(
        title = title,
        onEvent = onEvent,
        content = {
            PlannedRalsaVanDetailsScreen(
                details = state,
                onEvent = onEvent,
                modifier = modifier
            )
        }
    )
}
