/*
 * Connects VelneNexRecordViewModel to AdministerMedicationScreen inside a titled RalsaVanToolbar.
 * The form and save flows become Compose state, form events go to the view model, and navigation
 * events go to the caller.
 */
package app.client.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.administration.mode.MedicationAdminNav
import medication.administration.component.RalsaVanToolbar

@Composable
fun RalsaVanRecordRoute(
    modifier: Modifier = Modifier,
    title: String = "",
    viewModel: VelneNexRecordViewModel,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // Collection runs only while the lifecycle is at least STARTED. Each new value recomposes the
    // screen.
    val formState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val saveState by viewModel.saveStateFlow.collectAsStateWithLifecycle()

    RalsaVanToolbar(
        title = title,
        onEvent = onEvent
    ) {
        // The caller's modifier applies to the screen content, not to the toolbar.
        AdministerMedicationScreen(
            modifier = modifier,
            formState = formState,
            saveState = saveState,
            onBulkEvent = viewModel::onEvent,
            onEvent = onEvent
        )
    }
}
