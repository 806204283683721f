package medicationdetails

import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.administration.mode.MedicationAdminNav
import app.medication.details.MedicationOptionsUiData
import visit.dialogs.ArchiveWarningDialog
import medication.administration.component.RalsaVanToolbar

@Composable
fun MedicationDetailsRoute(
    modifier: Modifier = Modifier,
    title: String = "",
    viewModel: ClientMedicationViewModel,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value.
    val optionState by viewModel.screenState.collectAsStateWithLifecycle()

    val detailsState by viewModel.userNames.collectAsStateWithLifecycle()
    val statusState by viewModel.adminUiState.collectAsStateWithLifecycle()

    // Held here rather than in the menu so the warning stays up after the dropdown closes. Only
    // confirming it archives.
    var showArchive by remember { mutableStateOf(false) }


    // Confirming the warning closes it and archives the medication
    ArchiveWarningDialog(showArchive,
        onConfirmClicked = {
            showArchive = false
            viewModel.onEvent(MedicationDetailsEvent.ConfirmArchive)
        }
    )


    // These flags come from plain view-model calls each time this content composes. They are not
    // observed state.
    RalsaVanToolbar(title, onEvent = onEvent,
        dropdownContent = {
            MedicationDropdownMenu (
                medicationOptionsUiData = MedicationOptionsUiData(
                    showAdminister = viewModel.canCreateUnplannedAdmin(),
                    showChangeStatus = viewModel.canChangeStatus(),
                    showEditDiscrepancy = viewModel.canEditMedicationDetails(),
                    showArchive = viewModel.isStatusFinal(),
                    showMonograph = viewModel.hasMonograph()

                ),
                onEvent = viewModel::onEvent,
                onArchive = {
                    showArchive = true
                }
            )

        }
        ){
            // detailsState is passed by position, so it must stay the fourth parameter of
            // MedicationDetailsScreen.
            MedicationDetailsScreen(
                modifier = modifier,
                state = optionState,
                showAdminHist = statusState,
                detailsState,
                showTabs =viewModel.canViewAdministrations(),
                onEvent = onEvent,
                onAction = viewModel::onEvent
            )


    }

}


@Composable
fun MedicationDropdownMenu(
    modifier: Modifier = Modifier,
    medicationOptionsUiData: MedicationOptionsUiData,
    onEvent: (MedicationDetailsEvent) -> Unit = {},
    onArchive: () -> Unit = {}
) {

    var dropdownOpen by remember { mutableStateOf(false) }

    // With no options the icon is never shown, so dropdownOpen stays false and the menu below
    // never opens.
    if (medicationOptionsUiData.hasAnyOption()) {
        IconButton(
            onClick = { dropdownOpen = !dropdownOpen },

        ) {
            androidx.compose.material.Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "Show Dropdown"
            )
        }
    }
    // onDismissRequest covers taps outside the menu and back presses. Item taps close it
    // themselves.
    DropdownMenu(
        expanded = dropdownOpen,
        onDismissRequest = { dropdownOpen = false },
        modifier = modifier
    ) {
        // Administer: Unplanned
        if (medicationOptionsUiData.shouldShowAdminister) {
            // Each item closes the menu before dispatching, so it never stays open behind the next
            // screen.
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onEvent(MedicationDetailsEvent.AdministerUnplanned)
                },
                modifier = Modifier.testTag("medicationAdministerMenuItem")
            ) { Text("Administer: Unplanned") }
        }
        // Edit Discrepancy
        if (medicationOptionsUiData.shouldShowEditDiscrepancy) {
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onEvent(MedicationDetailsEvent.EditDiscrepancy)
                },
                modifier = Modifier.testTag("medicationEditDiscrepancyMenuItem")
            ) { Text("Edit Discrepancy") }


        }

        // Change Status
        if (medicationOptionsUiData.shouldShowChangeStatus) {
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onEvent(MedicationDetailsEvent.ChangeStatus)
                },
                modifier = Modifier.testTag("medicationChangeStatusMenuItem")
            ) { Text("Change Status") }
        }

        // Archive
        if (medicationOptionsUiData.shouldShowArchive) {
            // Sends no event itself. It only raises the warning dialog, and the archive event is
            // sent only on confirm.
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onArchive()

                },
                modifier = Modifier.testTag("medicationArchiveMenuItem")
            ) { Text("Archive") }
        }

        // Medication Monograph
        if (medicationOptionsUiData.shouldShowMonograph) {
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onEvent(MedicationDetailsEvent.ShowMonograph)
                },
                modifier = Modifier.testTag("medicationMonographMenuItem")
            ) { Text("Medication Monograph") }
        }
    }
}
