/*
 * Hosts the bulk review screen inside a RalsaVanToolbar and redraws it as the view model's UI
 * state changes, collecting that state only while the lifecycle is active. Screen actions go to
 * the view model, navigation goes to onEvent, and the toolbar goes to onDismiss.
 */
package app.clientviewmodel

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.administration.mode.MedicationAdminNav
import medication.administration.component.RalsaVanToolbar

@Composable
fun RalsaVanBulkReviewRoute(
    modifier: Modifier = Modifier,
    title: String = "",
    viewModel: RalsaVanBulkReviewViewModel,
    onDismiss : (MedicationAdminNav) -> Unit = {},
    onEvent: (MedicationAdminNav) -> Unit,
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    RalsaVanToolbar(
        title = title,
        onEvent = onDismiss,
        content = {
            RalsaVanBulkReviewScreen(
                modifier = modifier,
                state = uiState.value,
                onEvent = onEvent,
                onAction = viewModel::onEvent,
            )
        }
    )

    // The back press is intercepted while this is shown and always reports Dismissed; with the
    // default no-op onDismiss, back presses are consumed and nothing happens.
    BackHandler {
        onDismiss(MedicationAdminNav.Effect.Dismissed)
    }
}
