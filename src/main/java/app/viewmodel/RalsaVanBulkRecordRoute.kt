/*
 * Shows the bulk record screen inside a toolbar, feeding it the view model's form and save state
 * and sending navigation events to the caller and form events to the view model.
 */
package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.administration.mode.MedicationAdminNav
import medication.administration.component.RalsaVanToolbar

@Composable
fun RalsaVanBulkRecordRoute(
    modifier: Modifier = Modifier,
    title: String = "",
    viewModel: RalsaVanBulkRecordViewModel,
    onEvent: (MedicationAdminNav) -> Unit,
){
    // Collection stops while the lifecycle is below started, so the screen only updates while
    // visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val saveResult by viewModel.saveResult.collectAsStateWithLifecycle()

    RalsaVanToolbar (
        title,
        onEvent = onEvent,
    ){
        // Toolbar and screen share the caller's navigation handler.
        RalsaVanBulkRecordScreen(
            modifier = modifier,
            formState = uiState,
            saveState = saveResult,
            onNav = onEvent,
            onEvent = viewModel::onEvent
        )
    }

}
