/*
 * Connects MARViewModel to RalsaVanMARScreen. Four view model flows are collected as
 * lifecycle-aware state and passed down, screen events go to the view model, and navigation events
 * go to the caller.
 */
package mar

import app.administration.mode.MedicationAdminNav
import app.clients.MARViewModel
import app.clients.RalsaVanMARScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun MARRoute(
    modifier: Modifier = Modifier,
    viewModel: MARViewModel,
    onEvent: (event: MedicationAdminNav)->Unit
) {

    // Each value is read during composition, so any new emission recomposes this route and redraws
    // the screen.
    val details = viewModel.stateFlow.collectAsStateWithLifecycle()
    val selectedDate = viewModel.dateFlow.collectAsStateWithLifecycle()
    val todayString = viewModel.settingsLabel.collectAsStateWithLifecycle()
    val selectedMedFilter = viewModel.filterFlow.collectAsStateWithLifecycle()

    RalsaVanMARScreen(
        modifier = modifier,
        state = details.value,
        strategy = selectedMedFilter.value,
        title = todayString.value,
        date = selectedDate.value,
        onEvent = viewModel::onEvent,
        onNavEvent = onEvent
    )
}
