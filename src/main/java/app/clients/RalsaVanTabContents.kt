/*
 * Renders the bodies of three administration tabs (planned to-do items, unplanned PRN items and
 * completed items) from one VelneNexScreenState. Each tab goes through
 * AdministrationTabBackground, which shows a spinner for Idle, calls showError for Error and hands
 * Loaded to the tab's lambda. With a Loaded state, a tab shows either EmptyState when its list is
 * empty or an AdministrationList of cards. Card and button clicks build MedicationAdminNav values
 * and pass them to onAction. Checkbox changes and the go-to-today button send MarEvent values to
 * onEvent.
 */
package app.clients

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.core_ui.components.base.ErrorScreen
import com.draderen.core_ui.components.base.counterButton
import velnenex.state.VelneNexScreenState
import medication.administration.card.PlannedAdministrationCard
import medication.administration.card.UnPlannedAdministrationCard
import medication.administration.card.CompletedAdministrationCard
import ui.theme.AppColors
import ui.theme.CustomButtons
import java.time.LocalDate

/**
 * Lazy list shared by all three tabs, with 12dp padding around the content and 16dp between items.
 * The caller adds the items through the LazyListScope lambda, which is passed on unchanged as the
 * LazyColumn content.
 */
@Composable
fun AdministrationList(
    modifier: Modifier = Modifier,
    administrationItems: LazyListScope.() -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = administrationItems
    )
}

/**
 * Fills the screen with the app background and picks the content from the state's type. Only the
 * Loaded branch reaches onLoaded, so tab code inside that lambda can read the loaded lists and
 * flags without further checks.
 */
@Composable
fun AdministrationTabBackground(
    state: VelneNexScreenState,
    onLoaded: @Composable (VelneNexScreenState.Loaded) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        when (state) {
            is VelneNexScreenState.Loaded -> {
                onLoaded(state)
            }

            is VelneNexScreenState.Idle -> {
                ProgressIndicator()
            }

            is VelneNexScreenState.Error -> {
                showError(state.error)
            }
        }
    }
}

/**
 * Declared on BoxScope so that align(Alignment.Center) is available, which centres the spinner in
 * the full-size Box. It can only be called from inside a Box.
 */
@Composable
private fun BoxScope.ProgressIndicator() =
    CircularProgressIndicator(
        modifier = Modifier.align(Alignment.Center),
        color = AppColors.primary,
    )

@Composable
fun RalsaVanToDoTabContent(
    state: VelneNexScreenState,
    onAction: (MedicationAdminNav) -> Unit = { },
    onEvent: (MarEvent) -> Unit = {}
) {
    // This lambda parameter shadows the function's state parameter and has the type
    // VelneNexScreenState.Loaded.
    AdministrationTabBackground(state) { state ->
        if (state.plannedAdminUiData.isEmpty())
            // The button appears only when the viewed day is not today. For example, on
            // yesterday's empty list, tapping it sends DateSelected with today's date.
            EmptyState(
                showAddButton = !state.isToday,
                onAdd = onEvent,
                icon = DrawableResIds.toDoEmpty,
                title = Strings.toDoEmptyTitle,
                subtitle = Strings.toDoEmptySubtitle
            )
        else {
            // The list and the bulk button are stacked in this column, so the button sits directly
            // under the last card.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f, fill = false) limits the list to the height left over after the
                // button is measured, so a long list scrolls and the button stays on screen. A
                // short list keeps its natural height.
                AdministrationList(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f, fill = false)
                ) {
                    // Items are keyed by eventId so that each row's remembered checked state stays
                    // with its item when the list changes. An empty eventId falls back to the
                    // item's position.
                    itemsIndexed(
                        items = state.plannedAdminUiData,
                        key = { index, item -> if (item.eventId.isEmpty()) index else item.eventId }
                    ) { _, plannedAdminUiData ->
                        // Each item keeps its own checked state.
                        var checked by remember { mutableStateOf(plannedAdminUiData.isChecked) }
                        // The remembered checked value is seeded from isChecked only on first
                        // composition. A later change to isChecked for the same key does not reset
                        // it. The card opens only when canAddVelneNex is true. The checkbox also
                        // needs isBulkVelneNexEnabled.
                        PlannedAdministrationCard(
                            administration = plannedAdminUiData,
                            onClick = {
                                if (state.canAddVelneNex)
                                    onAction(
                                        MedicationAdminNav.NavigationFactory.forAdministration(
                                            adminUiData = plannedAdminUiData,
                                            from = "emar",
                                        )
                                    )
                            },
                            showSelection = state.canAddVelneNex && state.isBulkVelneNexEnabled,
                            isSelected = checked,
                            onCheckedChange = {
                                checked = it
                                onEvent(MarEvent.OnPlannedAdminCheckChanged(plannedAdminUiData, it))
                            })
                    }
                }
                // This call draws nothing unless both canAddVelneNex and isBulkVelneNexEnabled are
                // true, which is the same condition that shows the checkboxes on the cards.
                BulkDocumentButton(
                    state = state,
                    onAction = onAction
                )
            }
        }
    }
}

/**
 * The count and enabled flag come from state.selectedPlannedAdmins, not from the cards' remembered
 * checked values. They therefore change only when a new Loaded state with an updated selection
 * arrives. Example: with 3 selected, the label shows 3 and a click sends forAdministrations with
 * all three. With 1 selected, a click sends the same single forAdministration that tapping that
 * card would send. With 0 selected, the button is disabled.
 */
@Composable
private fun BulkDocumentButton(
    state: VelneNexScreenState.Loaded,
    onAction: (MedicationAdminNav) -> Unit = { }
) {
    if (state.canAddVelneNex && state.isBulkVelneNexEnabled)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // Neither the Divider nor the button sets an alignment that moves the Divider, so it
            // stays at the Box's top edge and separates the button from the list above.
            Divider()
            counterButton(
                style = CustomButtons.localCustomButton.current.default,
                text = stringResource(Strings.bulkDocument),
                count = state.selectedPlannedAdmins.size,
                enabled = state.selectedPlannedAdmins.isNotEmpty(),
                onClick = {
                    if (state.selectedPlannedAdmins.size == 1)
                        onAction(
                            MedicationAdminNav.NavigationFactory.forAdministration(
                                state.selectedPlannedAdmins.first(),
                                from = "emar"
                            )
                        )
                    else
                        onAction(
                            MedicationAdminNav.NavigationFactory.forAdministrations(
                                state.selectedPlannedAdmins
                            )
                        )
                },
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp, vertical = 16.dp)
            )
        }
}

/**
 * Unlike the to-do tab, this tab passes false for showAddButton on an empty list whatever the
 * date, and its cards have no checkboxes and no bulk button. A card click navigates only when
 * canAddVelneNex is true. Otherwise the tap does nothing.
 */
@Composable
fun RalsaVanPRNTabContent(
    state: VelneNexScreenState,
    onAction: (MedicationAdminNav) -> Unit = { },
    onEvent: (MarEvent) -> Unit = {}
) {
    AdministrationTabBackground(state) { state ->
        if (state.unplannedAdminUiData.isEmpty())
            EmptyState(
                showAddButton = false,
                onAdd = onEvent,
                icon = DrawableResIds.prnEmpty,
                title = Strings.prnEmptyTitle,
                subtitle = Strings.prnEmptySubtitle
            )
        else
            AdministrationList {
                // No key is given here, so rows are identified by their position in
                // unplannedAdminUiData.
                items(state.unplannedAdminUiData) {
                    UnPlannedAdministrationCard(
                        administration = it,
                        onClick = {
                            if (state.canAddVelneNex)
                                onAction(
                                    MedicationAdminNav.NavigationFactory.forAdministration(
                                        it,
                                        from = "emar"
                                    )
                                )
                        }
                    )
                }
            }
    }
}

/**
 * Completed cards open the completed-details navigation on every click, without checking
 * canAddVelneNex. The add button follows the same !isToday rule as the to-do tab.
 */
@Composable
fun RalsaVanCompletedTabContent(
    state: VelneNexScreenState,
    onAction: (MedicationAdminNav) -> Unit = { },
    onEvent: (MarEvent) -> Unit = {}
) {
    AdministrationTabBackground(state) { state ->
        if (state.completedAdminUiData.isEmpty())
            // The empty icon is the only part that depends on isFuture. The title and subtitle are
            // the same for future and past days.
            EmptyState(
                showAddButton = !state.isToday,
                onAdd = onEvent,
                icon = if (state.isFuture) DrawableResIds.completedEmptyFuture else DrawableResIds.completedEmpty,
                title = Strings.completedEmptyTitle,
                subtitle = Strings.completedEmptySubtitle
            )
        else
            AdministrationList {
                items(state.completedAdminUiData) {
                    CompletedAdministrationCard(
                        completedAdminUiData = it,
                        onClick = {
                            onAction(
                                MedicationAdminNav.NavigationFactory.forCompletedAdminDetails(
                                    it,
                                    from = "emar"
                                )
                            )
                        }
                    )
                }
            }
    }
}

/**
 * Wraps ErrorScreen for empty lists, always with the goToToday label on its button. When
 * showAddButton is false, null is passed as the click handler instead of a lambda.
 */
@Composable
private fun EmptyState(
    showAddButton: Boolean,
    onAdd: (MarEvent) -> Unit,
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @StringRes subtitle: Int,
) {
    // Inside this initializer the name onAdd still resolves to the parameter, so the new lambda
    // forwards to the caller's callback. LocalDate.now() is read at click time in the system
    // default time zone, not at composition time.
    val onAdd = {
        onAdd(MarEvent.DateSelected(LocalDate.now()))
    }

    ErrorScreen(
        titleRes = title,
        messageRes = subtitle,
        buttonRes = Strings.goToToday,
        iconRes = icon,
        onButtonClick = if (showAddButton) onAdd else null,
    )
}
