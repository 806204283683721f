/*
 * Renders AdministrationUiState for a planned administration's details page. It shows a centred
 * spinner while loading and the shared error display on failure. Once loaded, it shows a scrolling
 * column with the administration and allergy section above an administer button. Navigation from
 * the info section and from the button goes out through the same onEvent callback. The button
 * event is built from the loaded administration and tagged with the planned_details origin.
 */
package medication.administration.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.core_ui.components.base.buttonDefault
import medication.administration.AdministerInfoSection
import ui.theme.AppColors
import ui.theme.CustomButtons
import velnenex.state.AdministrationUiState

/**
 * The administration's details and the client's allergies, with the button that opens the record
 * form for it.
 */
@Composable
fun PlannedRalsaVanDetailsScreen(
    details: AdministrationUiState,
    onEvent: (MedicationAdminNav) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The Box always fills the screen; only the loaded column uses the caller's modifier, so
        // Loading and Error ignore it.
        when (details) {
            is AdministrationUiState.Loading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary,
            )
            is AdministrationUiState.Error -> showError(details.error)
            is AdministrationUiState.Loaded -> Column(
                modifier = modifier
                    .padding(horizontal = 12.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                AdministerInfoSection(
                    adminUiData = details.adminUiData,
                    allergyUiData = details.allergyData,
                    onNavigate = onEvent,
                )
                Spacer(modifier = Modifier.height(32.dp))
                // isEnabled comes from the schedule data; for a PlannedAdminUiData built by create
                // it is the event's canAdminister, so a disabled button means that event was not
                // open to this user.
                buttonDefault(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        onEvent(
                            MedicationAdminNav.forAdministrationDetails(
                                adminUiData = details.adminUiData,
                                from = "planned_details",
                            )
                        )
                    },
                    style = CustomButtons.localCustomButton.current.default,
                    text = stringResource(Strings.administer),
                    enabled = details.adminUiData.isEnabled,
                )
                // Leaves 24 dp below the button so it does not sit flush against the end of the
                // scrolled content.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
