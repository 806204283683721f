/*
 * Renders the client care screen. ClientCareRoute collects two state flows from
 * ClientMenuViewModel and passes their current values to ClientCare. ClientCare then shows either
 * a full-width progress bar or the tabbed content, depending on the selection state.
 * ClientCareContent draws a two-entry tab row whose clicks reach the view model's selectTab
 * through switchTab, and the current index in ClientCareTabState picks which tab body appears.
 * Navigation actions from the tab bodies go back out through onEvent.
 */
package app.di.viewmodel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.clock.logScreenEvent
import app.res.ids.Strings
import app.session.ClockInOutAction
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.core_ui.components.base.defaultTab
import com.draderen.core_ui.components.base.defaultTabRow
import ui.theme.AppColors

@Composable
fun ClientCareRoute(
    clientCareViewModel: ClientMenuViewModel,
    modifier: Modifier = Modifier,
    onEvent: (ClockInOutAction) -> Unit
) {
    // collectAsState subscribes to each flow, so a new emission recomposes this route. Reading
    // value below hands ClientCare a snapshot of the state, not the flows themselves.
    val uiStateHolder =
        clientCareViewModel.clinicalStateFlow.collectAsState()
    val tabStateHolder =
        clientCareViewModel.menuStateFlow.collectAsState()
    logScreenEvent(PageViewEvent.VisitEvent.CARE_CARD.event)
    ClientCare(
        uiState = uiStateHolder.value,
        tabState = tabStateHolder.value,
        switchTab = clientCareViewModel::selectTab,
        onEvent = onEvent
    )
}

@Composable
fun ClientCare(
    modifier: Modifier = Modifier,
    uiState: SelectionState,
    tabState: ClientCareTabState,
    switchTab: (tabIndex:Int) -> Unit,
    onEvent: (ClockInOutAction) -> Unit
) {
    // Selected shows only the loading bar and Unselected shows the tabs. Any other subtype falls
    // to the empty else branch, which draws nothing.
    when (uiState) {
        is SelectionState.Selected -> {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth()
                    .testTag("clientCareLoadingIndicator")
            )
        }

        is SelectionState.Unselected -> {
            ClientCareContent(
                uiState,
                tabState,
                switchTab,
                onEvent,
                )

        }

        else -> {}
    }
}

@Composable
fun ClientCareContent(
    uiState:SelectionState,
    tabState: ClientCareTabState,
    switchTab: (tabIndex:Int) -> Unit,
    onEvent: (ClockInOutAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title order must match the index branches below. forEachIndexed gives position 0 to
    // delivery and position 1 to management, and passes that position to switchTab on click.
    val tabTitles = listOf(
        stringResource(Strings.careDeliveryTab),
        stringResource(Strings.careManagementTab)
    )
    Column (
        modifier = modifier.background(AppColors.clientCareColor()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        defaultTabRow(
            selectedTabIndex = tabState.currentIndex,
            tabs = {
                tabTitles.forEachIndexed { index, title ->
                    defaultTab(
                        selected = index == tabState.currentIndex,
                        onClick = { switchTab(index) },
                        text = {
                            Text(
                                text = title,
                            )
                        }
                    )
                }
            }
        )
        // Only indices 0 and 1 have a body. Any other currentIndex leaves the tab row with no
        // content beneath it.
        when (tabState.currentIndex) {
            0 -> ClientCareDelivery(
                onEvent = onEvent,
                tabState = tabState
            )

            1 -> ClientCareManagement(
                onEvent = onEvent,
                tabState = tabState
            )

        }
    }
}
