/*
 * Reads two state flows from the view model and renders the details screen inside a titled
 * toolbar, passing navigation events up to the caller.
 */
package ralsavan.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import medication.administration.component.RalsaVanToolbar

@Composable
internal fun RalsaVanDetailsRoute(
    modifier: Modifier = Modifier,
    viewModel: RalsaVanDetailsViewModel,
    onEvent: (MedicationAdminNav) -> Unit,
) {

    // Delegating with "by" means each new emission from either flow recomposes this function and
    // the screen below.
    val header by viewModel.prescriptionAdministrationDetails.collectAsState()
    val details by viewModel.ralsaVanDetailsState.collectAsState()

    RalsaVanToolbar(
        title = stringResource(Strings.medication_administration_details_title),
        onEvent = onEvent,
    ) {
        // The same onEvent goes to the toolbar and the screen, so navigation from either reaches
        // the caller; only the screen gets the modifier.
        RalsaVanDetailsScreen(
            modifier = modifier,
            uiState = header,
            administeredByUiState = details,
            onEvent = onEvent,
        )
    }
}
