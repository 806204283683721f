/*
 * Builds a medication administration record screen: a top bar with back navigation and an optional
 * filter menu, then either an error view or a date bar above three tabbed pages. The caller owns
 * all state, and the screen only forwards user actions, as MarEvent values through onEvent and
 * navigation as MedicationAdminNav through onNavEvent. The same state object is passed unchanged
 * to each tab's content.
 */
package app.clients

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.core_ui.components.base.AppBackground
import com.draderen.core_ui.components.base.DateNavigationBar
import com.draderen.core_ui.components.base.ErrorScreen
import com.draderen.core_ui.components.base.TabItem
import com.draderen.core_ui.components.base.TabPager
import com.draderen.core_ui.components.base.TopAppBarDefault
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import java.time.LocalDate
import ui.theme.AppColors
import androidx.compose.material.Divider
import velnenex.state.VelneNexAppBarState
import velnenex.state.VelneNexScreenState
import medication.administration.component.AssistedFilterMenu

/**
 * With its defaults (Loaded state, DefaultStrategy, today's date, no-op callbacks) the screen
 * renders even when a caller supplies nothing.
 */
@Composable
fun RalsaVanMARScreen(
    modifier: Modifier = Modifier,
    state: VelneNexScreenState = VelneNexScreenState.Loaded(),
    strategy: Strategy = Strategy.DefaultStrategy,
    title: String? = null,
    date: LocalDate = LocalDate.now(),
    onEvent: (MarEvent) -> Unit = {},
    onNavEvent: (MedicationAdminNav) -> Unit = {},
) {

    AppBackground(
        appBarState = VelneNexAppBarState(),
        topBar = {
            ToolBar(
                strategy = strategy,
                title = title,
                onNavEvent = onNavEvent,
                onEvent = onEvent,
            )
        },
        content = {
            if (state is VelneNexScreenState.Error) {
                // The retry button only sends MarEvent.Reload, so the error view stays until the
                // caller passes a state that is not Error.
                ErrorScreen(
                    titleRes = Strings.errorTitle,
                    onButtonClick = { onEvent(MarEvent.Reload) },
                )
                // This call sits inside composition, so it runs again whenever this content
                // recomposes while the state is still Error.
                showError(state.error)
            } else {
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Divider()
                    // A picked day is only reported as DateSelected and shows once the caller
                    // passes it back as date; the same modifier given to the Column is reused
                    // here.
                    DateNavigationBar(modifier, { d -> onEvent(MarEvent.DateSelected(d)) }, date)
                    Divider()
                    RalsaVanTabs(
                        state,
                        onNavEvent,
                        onEvent
                    )
                }
            }
        }
    )
}

@Composable
private fun ToolBar(
    strategy: Strategy,
    title: String?,
    onNavEvent: (MedicationAdminNav) -> Unit,
    onEvent: (MarEvent) -> Unit,
) {
    // The bar title always comes from Strings.screenTitle; the title parameter is used only as the
    // filter menu's label.
    TopAppBarDefault(
        appBarState = VelneNexAppBarState(
            backgroundColor = AppColors.background
        ),
        title = stringResource(Strings.screenTitle),
        actions = {
            if (title != null) {
                // The menu appears only when title is non-null, and a chosen filter is forwarded
                // as FilterSelected.
                AssistedFilterMenu(
                    assistedLabel = title,
                    filterState = strategy,
                    onFilterSelected = { filter ->
                        onEvent(MarEvent.FilterSelected(filter))
                    }
                )
            }
        },
        onBackPressed = {
            onNavEvent(MedicationAdminNav.Effect.Dismissed)
        }
    )
}

@Composable
private fun RalsaVanTabs(state: VelneNexScreenState,
                                         onNavEvent: (MedicationAdminNav) -> Unit,
                                         onEvent: (MarEvent) -> Unit) {
    // The tabs and pages lists are built in the same order, so tab 0 (To Do), tab 1 (Completed)
    // and tab 2 (PRN) line up with the pages at the same positions.
    val tabs = listOf(
        TabItem(
            title = stringResource(Strings.toDoTab)
        ),
        TabItem(
            title = stringResource(Strings.completedTab)
        ),
        TabItem(
            title = stringResource(Strings.prnTab)
        )
    )

    // This list is rebuilt on each recomposition of RalsaVanTabs.
    val pages = mutableListOf<@Composable () -> Unit>()

    pages.add {
        RalsaVanToDoTabContent(state, onNavEvent, onEvent)
    }
    pages.add {
        RalsaVanCompletedTabContent(state, onNavEvent, onEvent)
    }
    pages.add {
        RalsaVanPRNTabContent(state, onNavEvent, onEvent)
    }
    TabPager(
        tabs = tabs,
        pages = pages
    )
}
