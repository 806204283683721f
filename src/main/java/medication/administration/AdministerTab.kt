/*
 * Renders the medication administration tab by choosing among a loading spinner, an error display
 * and a scrolling form view based on the loaded state. The form view stacks the schedule and
 * allergy info section above the record form. User input leaves through two separate callbacks:
 * data events go to the form and navigation actions go to the info section. The save state travels
 * apart from the loaded form data, so save progress can update without reloading.
 */
package medication.administration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.client.di.BulkRecordEvent
import app.administration.mode.MedicationAdminNav
import app.visit2.showError
import velnenex.form.AllergyUiData
import velnenex.form.VelneNexFormData
import velnenex.state.AdminFormState
import velnenex.state.VelneNexSaveState
import medication.ui.MedicationSchedule
import ui.theme.LoadingIndicatorColor

@Composable
internal fun AdministerContent(
    modifier: Modifier = Modifier,
    adminUiData: MedicationSchedule,
    allergyData: AllergyUiData = AllergyUiData(),
    recordVelneNexFormData: VelneNexFormData = VelneNexFormData(),
    saveState: VelneNexSaveState = VelneNexSaveState.Idle,
    onAdminDataEvent: (BulkRecordEvent) -> Unit = {},
    onAdminActionEvent: (MedicationAdminNav) -> Unit = {}
) {
    // Padding comes before verticalScroll, so the 12dp side inset wraps the scroll container
    // rather than scrolling with the content.
    Column(
        modifier =
            modifier
                .padding(horizontal = 12.dp)
                .verticalScroll(
                    state = rememberScrollState(),
                    enabled = true
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        AdministerInfoSection(
            adminUiData = adminUiData,
            allergyUiData = allergyData,
            onNavigate = onAdminActionEvent
        )

        // The 40dp gap is larger than the 24dp top and bottom spacers, which sets the info section
        // apart from the form below it.
        Spacer(modifier = Modifier.height(40.dp))
        AdministerForm(
            formData = recordVelneNexFormData,
            state = saveState,
            onEvent = onAdminDataEvent
        )

        // Trailing space keeps the last form control off the bottom edge once the column is
        // scrolled to its end.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
internal fun AdministerTabContent(
    state: AdminFormState = AdminFormState.Idle,
    saveState: VelneNexSaveState = VelneNexSaveState.Idle,
    onTabDataEvent: (BulkRecordEvent) -> Unit = {},
    onTabActionEvent: (MedicationAdminNav) -> Unit = {}
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Idle is shown as loading with a centred spinner. Loaded forwards its three payloads
        // along with the separate save state. Error hands off to showError. Any other state leaves
        // the box empty.
        when (state) {
            is AdminFormState.Loaded ->
                AdministerContent(
                    adminUiData = state.adminUiData,
                    allergyData = state.allergyData,
                    recordVelneNexFormData = state.recordVelneNexFormData,
                    saveState = saveState,
                    onAdminDataEvent = onTabDataEvent,
                    onAdminActionEvent = onTabActionEvent
                )
            is AdminFormState.Idle ->
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = LoadingIndicatorColor
                )
            is AdminFormState.Error -> showError(state.error)
            else -> {}
        }
    }
}
