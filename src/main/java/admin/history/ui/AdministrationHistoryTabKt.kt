/*
 * Shows a medication's administration history tab in Compose. AdministrationHistoryTabContent
 * chooses between a centred spinner, the history list and an error from a UiState.
 * AdministrationHistoryContent builds one lazy list with a header item, one card per history entry
 * and a trailing spinner or spacer. Card clicks leave through onAdminAction as a navigation
 * request. The list's onLoadMore sends RefreshAdministrations through onSelection, and the caller
 * reports the paging fetch back through isLoadingMore.
 */
package admin.history.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.dates.formatDayMonthYearTime
import app.medication.details.AdministrationHistoryUiData
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.core_ui.components.base.ErrorScreen
import com.draderen.core_ui.components.base.LazyList
import com.draderen.core_ui.components.base.textListItemTitle
import medication.administration.card.CompletedAdministrationCard
import medication.administration.component.HighAlertNarcoticTag
import medicationdetails.MedicationScreenState
import ui.theme.AppColors

/**
 * Administration History Tab Content Composable
 * Displays administration history within the medication details context
 */
@Composable
public fun AdministrationHistoryContent(administrationHistoryUiData: AdministrationHistoryUiData,
    onAdminAction: (MedicationAdminNav) -> Unit = {}, onSelection: (MedicationScreenState) -> Unit =
    {}, isLoadingMore: Boolean = false): Unit {
    // The same adminHistory list drives both the header's emptiness check and the per-entry items,
    // so the two always agree.
    val administrationHistory = administrationHistoryUiData.adminHistory
    LazyList(Modifier.testTag("administrationHistoryLazyColumn"), content = {
        item {
            // The empty state appears only when the list is empty and no further page is loading.
            // An empty list with isLoadingMore true shows the title and tags above the trailing
            // spinner instead.
            if (!administrationHistory.isNotEmpty() && !isLoadingMore) {
                // No Administration History - show full empty state
                Spacer(modifier = Modifier.height(40.dp))
                EmptyState(modifier = Modifier.testTag("administrationHistoryEmptyState"),
                    iconRes = DrawableResIds.emptyAdministrationHistory, titleRes =
                    Strings.administrationHistoryEmptyTitle, subtitleRes =
                    Strings.administrationHistoryEmptySubtitle)
            } else {
                // History present or still loading - show medication title and tags
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = administrationHistoryUiData.medicationTitle, modifier =
                    Modifier.padding(horizontal = 16.dp)
                        .testTag("medicationTitle"), color = Color.Black, style =
                    MaterialTheme.typography.subtitle1)
                // The Box keeps the tags at the top-left with their own padding. Whether each tag
                // applies comes from isHighAlert() and isNarcotic() on the UI data.
                Box(modifier = Modifier.padding(horizontal = 16.dp, vertical =
                    6.dp), contentAlignment = Alignment.TopStart) {
                    HighAlertNarcoticTag(isHighAlert =
                        administrationHistoryUiData.isHighAlert(), isNarcotic =
                        administrationHistoryUiData.isNarcotic())
                }
            }
        }
        itemsIndexed(administrationHistory) { idx, adminItem ->
            if (adminItem.administeredDateTime.isNotEmpty()) {
                // Only entries with a non-empty administeredDateTime get a date header, framed by
                // 40dp above and 8dp below. An entry with an empty date gets just a 12dp gap and
                // sits under the previous card without a header.
                Spacer(modifier = Modifier.height(40.dp))
                // Test tags carry the list index, so the fourth entry is addressed as
                // "dateHeader-3" and "completedCard-3".
                DateHeader(modifier = Modifier.testTag("dateHeader-$idx")
                    .padding(horizontal = 16.dp), administeredDateTime =
                    adminItem.administeredDateTime.formatDayMonthYearTime())
                Spacer(modifier = Modifier.height(8.dp))
            } else
                Spacer(modifier = Modifier.height(12.dp))
            // A click builds a completed-administration details navigation for this entry, tagged
            // with the "admin_history" source string, and hands it to onAdminAction.
            CompletedAdministrationCard(modifier =
                Modifier.testTag("completedCard-$idx").padding(horizontal = 16.dp), completedAdminUiData =
                adminItem, onClick = {
                onAdminAction(MedicationAdminNav.forCompletedAdminDetails(adminItem,
                    "admin_history"))
            })
        }
        if (isLoadingMore) {
            // While another page is loading, a spinner is the last item. Otherwise a 16dp spacer
            // ends the list.
            item { CircularProgressIndicator() }
        } else
            item { Spacer(modifier = Modifier.height(16.dp)) }
    }, onLoadMore = {
        onSelection(MedicationScreenState.RefreshAdministrations)
    })
}

/**
 * Administration History Tab Content with State Management
 */
@Composable
public fun AdministrationHistoryTabContent(modifier: Modifier = Modifier,
    uiState: UiState = UiState.LoadingState, onAdminAction: (MedicationAdminNav) -> Unit = {},
    onSelection: (MedicationScreenState) -> Unit = {}): Unit {
    // The Box fills the available height and paints the surface colour, so the loading spinner can
    // be centred within the whole tab.
    Box(modifier = modifier.fillMaxHeight()
        .background(AppColors.surface()), contentAlignment = Alignment.TopStart) {
        // LoadedState passes isLoadingMore through, so paging progress shows inside the list
        // rather than replacing it. ErrorState delegates to showError. Any other UiState renders
        // an empty background.
        when (uiState) {
            is UiState.LoadingState -> {
                // Loading state
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color =
                    AppColors.progressIndicator())
            }
            is UiState.LoadedState -> {
                // Loaded state
                AdministrationHistoryContent(uiState.administrationHistoryUiData,
                    onAdminAction, onSelection, uiState.isLoadingMore)
            }
            is UiState.ErrorState -> {
                // Error state
                showError(uiState.exception)
            }
            else -> {}
        }
    }
}

/**
 * Date header shown above an administration history entry
 */
@Composable
public fun DateHeader(modifier: Modifier = Modifier, administeredDateTime: String): Unit {
    // The header text arrives already formatted by formatDayMonthYearTime in the list.
    textListItemTitle(modifier = modifier, text = administeredDateTime)
}

/**
 * Empty State Component using ErrorScreen
 */
@Composable
private fun EmptyState(modifier: Modifier = Modifier, iconRes: Int, titleRes: Int,
    subtitleRes: Int): Unit {
    // The empty state reuses ErrorScreen, passing the subtitle resource as its message resource.
    ErrorScreen(modifier = modifier, titleRes = titleRes, messageRes = subtitleRes, iconRes =
        iconRes)
}
