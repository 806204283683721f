package medicationdetails

import admin.history.ui.AdministrationHistoryTabContent
import admin.history.ui.UiState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import com.draderen.core_ui.components.base.TabItem
import com.draderen.core_ui.components.base.TabPager
import medicationdetails2.MedicationDetailsState
import medicationdetails2.medicationDetailsTabContent
import ui.theme.AppColors

@Composable
fun MedicationDetailsScreen(
    modifier: Modifier = Modifier,
    state: MedicationDetailsState = MedicationDetailsState.LoadingState,
    historyState: UiState = UiState.LoadingState,
    detailsState: medicationdetails.MedicationDetailsState = medicationdetails.MedicationDetailsState.LoadingState,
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
    detailsState: medicationdetails.MedicationDetailsState = medicationdetails.MedicationDetailsState.LoadingState,
    showAdministrationHistory: Boolean = false,
    onNavigate: (MedicationAdminNav) -> Unit = {},
    onEvent: (MedicationScreenState) -> Unit = {}
) {
    // tabItem and tabContent are parallel lists: the title at index i labels the content at index
    // i, so they must grow together and in the same order. Details is always index 0. Neither list
    // is remembered, so both are rebuilt on each recomposition and a change to
    // showAdministrationHistory adds or drops the tab on the next pass.
    val tabContent = mutableListOf<@Composable () -> Unit>()
    val tabItem = mutableListOf<TabItem>(TabItem(stringResource(Strings.detailsTab)))

    tabContent.add({
        medicationDetailsTabContent(state, detailsState, onNavigate)
    })

    // The administration history tab is only shown when enabled
    if (showAdministrationHistory) {
        // Title and content are appended as a pair so both lists keep equal length whatever the
        // flag.
        tabItem.add(TabItem(stringResource(Strings.administrationHistoryTab)))
        tabContent.add({
            AdministrationHistoryTabContent(historyState, onEvent, onEvent)
        })
    }
    Divider(color = AppColors.dividerDark(), thickness = 2.dp)
    TabPager(modifier, tabItem, Color.White, pages = tabContent)
}
