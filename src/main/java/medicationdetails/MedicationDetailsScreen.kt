/*
 * Builds the medication details screen: the route collects three view model flows, shows an
 * archive confirmation dialog and places a toolbar whose overflow menu is set up from view model
 * permission checks. Menu choices go to the view model as MedicationScreenState events. Archive is
 * the exception: it only raises a local flag that shows the dialog, and the dialog's callback
 * later sends the Archive event. The screen content is a tab pager with a details tab and, when
 * allowed, an administration history tab, and it receives the collected states and the navigation
 * callback.
 */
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
import admin.history.ui.AdministrationHistoryTabContent
import admin.history.ui.UiState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Divider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import com.draderen.core_ui.components.base.TabItem
import com.draderen.core_ui.components.base.TabPager
import medicationdetails2.MedicationDetailsState
import ui.theme.AppColors
import medicationdetails2.MedicationDetailsTabContent
import employeenames.EmployeeNamesState

@Composable
fun MedicationDetailsRoute(
    modifier: Modifier = Modifier,
    title: String = "",
    viewModel: MedicationDetailsViewModel,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // Each flow is collected only while the lifecycle is at least STARTED, and every new value
    // recomposes the parts that read it.
    val optionState by viewModel.screenState.collectAsStateWithLifecycle()

    val detailsState by viewModel.userNames.collectAsStateWithLifecycle()
    val statusState by viewModel.adminUiState.collectAsStateWithLifecycle()

    // This flag is set to true only by the menu's archive item and back to false only by the
    // dialog callback. Because it is held with remember rather than rememberSaveable, it resets
    // after a configuration change.
    var showArchive by remember { mutableStateOf(false) }


    // Confirming the warning closes it and archives the medication
    ArchiveWarningDialog(showArchive,
        onDismiss = {
            showArchive = false
            viewModel.onEvent(MedicationScreenState.Archive)
        }
    )


    // The menu flags are plain view model calls made each time this content recomposes, not
    // collected state. For example, Archive is offered only while isStatusFinal() returns true.
    RalsaVanToolbar(title, onEvent = onEvent,
        dropdownContent = {
            MedicationDropdownMenu (
                medicationOptionsUiData = MedicationOptionsUiData(
                    shouldShowAdminister = viewModel.canCreateUnplannedAdmin(),
                    shouldShowChangeStatus = viewModel.canChangeStatus(),
                    shouldShowEditDiscrepancy = viewModel.canEditMedicationDetails(),
                    shouldShowArchive = viewModel.isStatusFinal(),
                    shouldShowMonograph = viewModel.hasMonograph()

                ),
                onEvent = viewModel::onEvent,
                onArchive = {
                    showArchive = true
                }
            )

        }
        ){
            // canViewAdministrations is read at composition time and decides whether the history
            // tab is built at all.
            MedicationDetailsScreen(
                modifier = modifier,
                state = optionState,
                historyState = statusState,
                detailsState = detailsState,
                showAdministrationHistory = viewModel.canViewAdministrations,
                onNavigate = onEvent,
                onEvent = viewModel::onEvent
            )


    }

}


/**
 * Every item closes the menu before it reports the choice. Archive is reported through onArchive
 * instead of onEvent, so the caller can ask for confirmation before anything is sent.
 */
@Composable
fun MedicationDropdownMenu(
    modifier: Modifier = Modifier,
    medicationOptionsUiData: MedicationOptionsUiData,
    onEvent: (MedicationScreenState) -> Unit = {},
    onArchive: () -> Unit = {}
) {

    var dropdownOpen by remember { mutableStateOf(false) }

    // When no option is enabled, the trigger icon is not composed, so dropdownOpen can never
    // become true and the DropdownMenu below stays collapsed even though it is still composed.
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
    DropdownMenu(
        expanded = dropdownOpen,
        onDismissRequest = { dropdownOpen = false },
        modifier = modifier
    ) {
        // Administer: Unplanned
        if (medicationOptionsUiData.shouldShowAdminister) {
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onEvent(MedicationScreenState.Navigate)
                },
                modifier = Modifier.testTag("medicationAdministerMenuItem")
            ) { Text("Administer: Unplanned") }
        }
        // Edit Discrepancy
        if (medicationOptionsUiData.shouldShowEditDiscrepancy) {
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onEvent(MedicationScreenState.EditDiscrepancy)
                },
                modifier = Modifier.testTag("medicationEditDiscrepancyMenuItem")
            ) { Text("Edit Discrepancy") }


        }

        // Change Status
        if (medicationOptionsUiData.shouldShowChangeStatus) {
            DropdownMenuItem(
                onClick = {
                    dropdownOpen = false
                    onEvent(MedicationScreenState.ChangeStatus)
                },
                modifier = Modifier.testTag("medicationChangeStatusMenuItem")
            ) { Text("Change Status") }
        }

        // Archive
        if (medicationOptionsUiData.shouldShowArchive) {
            // Unlike the other items, this one emits no MedicationScreenState and leaves the next
            // step to the caller.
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
                    onEvent(MedicationScreenState.ViewMonograph)
                },
                modifier = Modifier.testTag("medicationMonographMenuItem")
            ) { Text("Medication Monograph") }
        }
    }
}

/**
 * The states default to loading and the callbacks default to doing nothing, so the screen can be
 * composed without a view model. The content fills the available space over the theme background.
 */
@Composable
fun MedicationDetailsScreen(
    modifier: Modifier = Modifier,
    state: MedicationDetailsState = MedicationDetailsState.LoadingState,
    historyState: UiState = UiState.LoadingState,
    detailsState: EmployeeNamesState = EmployeeNamesState.LoadingState,
    showAdministrationHistory: Boolean = false,
    onNavigate: (MedicationAdminNav) -> Unit = {},
    onEvent: (MedicationScreenState) -> Unit = {}
) {
    Box(modifier.fillMaxSize().background(AppColors.background())) {
        MedicationDetailsTabs(modifier, state, historyState, detailsState, showAdministrationHistory, onNavigate, onEvent)
    }
}

@Composable
fun MedicationDetailsTabs(
    modifier: Modifier = Modifier,
    state: MedicationDetailsState = MedicationDetailsState.LoadingState,
    historyState: UiState = UiState.LoadingState,
    detailsState: EmployeeNamesState = EmployeeNamesState.LoadingState,
    showAdministrationHistory: Boolean = false,
    onNavigate: (MedicationAdminNav) -> Unit = {},
    onEvent: (MedicationScreenState) -> Unit = {}
) {
    // tabItem and tabContent are parallel lists: the title at index i labels the page at index i.
    // Both are rebuilt on every recomposition, and the details tab is always at index 0.
    val tabContent = mutableListOf<@Composable () -> Unit>()
    val tabItem = mutableListOf<TabItem>(TabItem(stringResource(Strings.detailsTab)))

    tabContent.add({
        MedicationDetailsTabContent(state = state, employeeNamesState = detailsState, onNavigate = onNavigate)
    })

    // The administration history tab is only shown when enabled
    if (showAdministrationHistory) {
        // The title and its page are appended together to keep the two lists the same length,
        // which places history at index 1.
        tabItem.add(TabItem(stringResource(Strings.administrationHistoryTab)))
        tabContent.add({
            // History actions are routed to navigation, while selections go to the view model as
            // screen events.
            AdministrationHistoryTabContent(uiState = historyState, onAdminAction = onNavigate, onSelection = onEvent)
        })
    }
    Divider(color = AppColors.dividerDark(), thickness = 2.dp)
    // The pages are passed in the same order as the titles, so their positions must stay matched
    // if tabs are added or reordered.
    TabPager(modifier, tabItem, Color.White, pages = tabContent)
}
