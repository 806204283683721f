/*
 * Shows the edit-administration screen inside a toolbar and keeps it in step with the view model's
 * form state and save-result state, which are collected in a lifecycle-aware way. Form edits go to
 * the view model. Screen navigation goes to onEvent, while toolbar events and the system back
 * gesture go to onEventHandler.
 */
package app.velnenex

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.administration.mode.AdministrationMode
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import medication.administration.component.RalsaVanToolbar

@Composable
fun EditRalsaVanRoute(
    modifier: Modifier = Modifier,
    mode: AdministrationMode = AdministrationMode.Emar,
    viewModel: EditRalsaVanViewModel,
    onEventHandler: (MedicationAdminNav) -> Unit = {},
    onEvent: (MedicationAdminNav) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen redraws only from
    // values emitted while it is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val footerState by viewModel.footerState.collectAsStateWithLifecycle()

    RalsaVanToolbar(
        title = stringResource(Strings.edit_medication_administration_title),
        onEvent = onEventHandler,
    ) {
        EditMedicationScreen(
            modifier = modifier,
            mode = mode,
            formState = uiState,
            saveResult = footerState,
            onEvent = viewModel::onEvent,
            onNav = onEvent,
        )
    }

    // Keyed on onEventHandler so the dismiss lambda is rebuilt only when a different handler is
    // passed, not on every recomposition.
    val dismiss = remember(onEventHandler) {
        {
            onEventHandler(MedicationAdminNav.Effect.Dismissed)
        }
    }

    // While this route is composed, back presses are consumed here and reported as a Dismissed
    // effect instead of the default back navigation.
    BackHandler {
        dismiss()
    }
}
