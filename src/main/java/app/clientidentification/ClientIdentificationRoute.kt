/*
 * Connects the client identification view model to its screen. Each UI state value is collected
 * with lifecycle awareness and passed down together with the action callback.
 */
package app.clientidentification

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.session.ClockInOutAction
import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationScreen
import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationViewModel

@Composable
fun ClientIdentificationRoute(
    modifier: Modifier = Modifier,
    viewModel: ClientIdentificationViewModel,
    onEvent: (ClockInOutAction) -> Unit
) {
    // Collection stops while the lifecycle is below started, so the screen keeps its last value
    // instead of updating in the background.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    ClientIdentificationScreen(modifier, state.value, onEvent)
}
