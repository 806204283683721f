/*
 * Shows a date selection step for recording a medication administration, driven by an
 * AdminUiLoadResult. The screen composable picks a centered spinner, an error display or the
 * content, depending on the result variant. The content shows the medication title, a date picker
 * bound to the administration date held in state, and an event type section. Picking a date sends
 * a DateSelected event up to the caller, while the bottom button sends a MedicationAdminNav event
 * carrying the loaded data.
 */
package administer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.AdministrationMode
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import app.timepicker.DatePickerField
import app.visit2.showError
import com.draderen.core_ui.components.base.buttonProgressCenter
import com.draderen.core_ui.components.base.textListItemTitle
import java.time.LocalDate
import velnenex.state.AdminUiLoadResult
import medication.administration.MedicationNameSection
import ui.theme.AppColors
import ui.theme.CustomButtons
import visit.medication.ui.AdministerEventTypeCard

/**
 * Only called with a Loaded result, so adminUiData can be read without checks.
 */
@Composable
fun AdministerDateSelectionContent(
    modifier: Modifier = Modifier,
    uiState: AdminUiLoadResult.Loaded,
    onEvent: (MedicationAdminNav) -> Unit,
    onAdministerDateSelectionEvent: (AdministerDateSelectionEvent) -> Unit,
) {
    // The date is read from state rather than remembered locally, so a newly picked date appears
    // only after the caller feeds an updated Loaded state back in.
    val date: LocalDate = uiState.adminUiData.administrationDate

    // SpaceBetween keeps the section group at the top and the action button at the bottom of this
    // scrolling column.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            MedicationNameSection(uiState.adminUiData.title.value)

            // The picked date is not applied here; it is wrapped in DateSelected and passed to the
            // caller.
            AdministrationEventDateSection(
                date = date,
                onValueChanged = { newDate: LocalDate ->
                    onAdministerDateSelectionEvent(AdministerDateSelectionEvent.DateSelected(newDate))
                }
            )

            EventTypeSection()
        }

        // Opens the record screen with the whole adminUiData, including the date currently held in
        // state.
        buttonProgressCenter(
            modifier = modifier.padding(bottom = 8.dp),
            onClick = {
                onEvent(
                    MedicationAdminNav.forAdministrationDetails(
                        adminUiData = uiState.adminUiData,
                        from = "medication_profile"
                    )
                )
            },
            style = CustomButtons.localCustomButton.current.default,
            text = stringResource(Strings.dateSelectionButtonLabel),
            isLoading = false,
            isEnabled = true
        )
    }
}

@Composable
fun AdministerDateSelectionScreen(
    modifier: Modifier = Modifier,
    uiState: AdminUiLoadResult,
    onEvent: (MedicationAdminNav) -> Unit = { },
    onAdministerDateSelectionEvent: (AdministerDateSelectionEvent) -> Unit = { }
) {

    // The Box uses a fresh Modifier, so the caller's modifier reaches only the Loaded content and
    // has no effect in the Idle or Error states.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.screenBackground()),
        contentAlignment = Alignment.TopStart
    ) {

        // Variants other than Loaded, Idle and Error fall into the empty else branch and draw
        // nothing inside the background Box.
        when (uiState) {
            is AdminUiLoadResult.Loaded -> {
                AdministerDateSelectionContent(
                    modifier = modifier,
                    uiState = uiState,
                    onEvent = onEvent,
                    onAdministerDateSelectionEvent = onAdministerDateSelectionEvent,
                )
            }

            is AdminUiLoadResult.Idle -> {
                // Modifier.align overrides the Box's TopStart alignment, so the spinner sits in
                // the middle of the screen.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.progressIndicatorColor()
                )
            }

            is AdminUiLoadResult.Error -> {
                showError(uiState.error)
            }

            else -> {

            }
        }
    }
}

@Composable
fun AdministrationEventDateSection(
    date: LocalDate,
    onValueChanged: (LocalDate) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // LocalDate.now() uses the system default zone and is evaluated on each recomposition, so
        // today is the latest date the picker is given.
        DatePickerField(
            date = date,
            maxDate = LocalDate.now(),
            onValueChanged = onValueChanged,
            titleLabel = stringResource(Strings.eventDateLabel),
            supportingText = stringResource(Strings.eventDateSupportingText)
        )
    }
}

@Composable
fun EventTypeSection() {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        textListItemTitle(text = stringResource(Strings.eventTypeTitle))

        // The card takes no arguments, so this section does not change with uiState.
        AdministerEventTypeCard()
    }
}
