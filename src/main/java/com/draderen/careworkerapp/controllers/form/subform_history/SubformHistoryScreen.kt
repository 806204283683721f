/*
 * Renders the history screen for one subform in Jetpack Compose, choosing between a centred
 * spinner, an error banner and the loaded content from the sealed SubformHistoryUiState. The
 * loaded content stacks either an empty-state message or a lazy list (a title followed by one card
 * per entry) above an optional add-entry button. Every user action goes up through the single
 * onEvent callback as a SubformHistoryEvent, and the only local state is each card's menu-expanded
 * flag. Each card's border, warning tag, resume button and menu options come from the entry's
 * SubformEntryState, its remote flag and whether the list comes from form history.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.draderen.careworkerapp.R
import com.draderen.core_ui.components.base.ButtonStyle
import com.draderen.core_ui.components.base.CardBase
import com.draderen.core_ui.components.base.ErrorScreenContent
import com.draderen.core_ui.components.base.SelectableDropDownMenuItemDefault
import com.draderen.core_ui.components.base.Tag
import com.draderen.core_ui.components.base.buttonDefault
import com.draderen.core_ui.components.base.buttonWithContent
import com.draderen.core_ui.components.base.selectionBorder
import errors.ErrorBanner
import ui.theme.AppColors
import ui.theme.CustomButtons

@Composable
internal fun SubformHistoryScreen(uiState: SubformHistoryUiState, onEvent: (SubformHistoryEvent) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.screenBackground())
    ) {
        // Each state replaces the whole content of the full-screen box; the spinner relies on the
        // Box scope's align to sit in the centre.
        when (uiState) {
            is SubformHistoryUiState.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.loadingIndicator()
                )
            }
            is SubformHistoryUiState.Error -> {
                // Only the error is shown here, and no retry event is sent from this screen.
                ErrorBanner(uiState.error)
            }
            is SubformHistoryUiState.Loaded -> {
                SubformHistoryContent(uiState, onEvent)
            }
        }
    }
}

@Composable
fun SubformHistoryContent(
    uiState: SubformHistoryUiState.Loaded,
    onEvent: (SubformHistoryEvent) -> Unit
) {
    Column {
        // Weight 1f lets the empty-state message take all the height the button leaves free, which
        // keeps the button at the bottom of the column.
        if (uiState.hasNoEntries) {
            EmptyState(modifier = Modifier.weight(1f))
        } else {
            // The weight limits the list to the height left after the button is measured, so a
            // long list scrolls inside that space and the button stays on screen.
            SubFormHistoryList(modifier = Modifier.fillMaxHeight().weight(1f, fill = false), uiState, onEvent)
        }
        // When isSubmittable is false the button is not composed at all, so the column gives all
        // of its space to the list or the empty state.
        AddEntryButton(uiState.isSubmittable) { onEvent(SubformHistoryEvent.OnAddEntryClicked) }
    }
}

@Composable
private fun SubFormHistoryList(
    modifier: Modifier,
    uiState: SubformHistoryUiState.Loaded,
    onEvent: (SubformHistoryEvent) -> Unit
) {
    SubformHistoryList(modifier) {
        // The title is the first lazy item rather than a fixed header, so it scrolls away with the
        // entries.
        item { 
            SubformTitle(uiState.subformName)
        }
        // For entries from form history, tapping a card does nothing and the Edit option is
        // hidden.
        items(uiState.subformEntries) { subformEntry ->
            SubformCard(subformEntry, uiState.isFromFormHistory, onEvent)
        }
    }
}

@Composable
private fun AddEntryButton(
    showButton: Boolean,
    onClick: () -> Unit = {}
) {
    if(showButton) {
        // The shadow on the full-width strip separates the button area from the list scrolling
        // above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(4.dp)
                .background(Color.Transparent)
        ) {
            buttonDefault(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                onClick = onClick,
                style = CustomButtons.localCustomButton.current.default,
                text = stringResource(R.string.add_entry),
                enabled = true
            )
        }
    }
}

@Composable
private fun EmptyState(modifier: Modifier) {
    // The error-screen layout is reused for the empty state, with the empty-state strings and icon
    // in place of an error.
    ErrorScreenContent(
        modifier = modifier,
        title = stringResource(R.string.subform_history_empty_state_title),
        message = stringResource(R.string.subform_history_empty_state_description),
        iconRes = R.drawable.state_empty,
    )
}

/**
 * This wrapper is called by SubFormHistoryList above, whose name differs only in the case of one
 * letter. It adds 16dp side padding and a 20dp gap between items, and that gap also falls between
 * the title and the first card.
 */
@Composable
private fun SubformHistoryList(modifier: Modifier = Modifier, content: LazyListScope.() -> Unit) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        content = { content() }
    )
}

@Composable
fun SubformTitle(
    subformName: String
) {
    Text(
        text = subformName,
        modifier = Modifier.padding(top = 24.dp, bottom = 4.dp),
        color = AppColors.titleText(),
        style = MaterialTheme.typography.h5
    )
}

@Composable
private fun SubformCard(subformEntryUiData: SubformEntryUiData, isFromFormHistory: Boolean = false, onEvent: (SubformHistoryEvent) -> Unit) {
    // The bare Modifier is the base, so the border is the only decoration the card receives from
    // here.
    val borderModifier = entryBorder(
        modifier = Modifier,
        state = subformEntryUiData.state,
    )

    CardBase(
        modifier = borderModifier,
        onClick = { if (!isFromFormHistory) onEvent(SubformHistoryEvent.OnCardClicked(subformEntryUiData)) },
        enabled = true
    ) {
        // SpaceBetween keeps the text column on the left and the menu icon on the right. Bottom
        // alignment lines the icon up with the bottom of the column.
        Row(
            modifier = Modifier.padding(4.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            Column {
                SubformEntryTag(subformEntryUiData.state)
                // The date is kept to one line and cut with an ellipsis. The author name below it
                // may wrap to four lines before it is cut.
                Text(
                    text = subformEntryUiData.entryDate,
                    color = AppColors.primaryText(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h6,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = subformEntryUiData.authorName,
                    color = AppColors.secondaryText(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = MaterialTheme.typography.body1,
                )
                Spacer(modifier = Modifier.height(12.dp))
                ResumeButton(subformEntryUiData.state) { onEvent(SubformHistoryEvent.OnCardClicked(subformEntryUiData)) }
            }

            // An entry from form history loses Edit, and a remote entry loses Delete. A historical
            // entry gets no menu at all.
            CardDropdownOptions(
                subformEntryUiData = subformEntryUiData,
                showEdit = !isFromFormHistory,
                showDelete = !subformEntryUiData.isRemoteEntry,
                isHistorical = subformEntryUiData.state == SubformEntryState.HISTORICAL,
                onEvent = onEvent
            )
        }
    }
}

@Composable
private fun ResumeButton(state: SubformEntryState, onClick: () -> Unit) {
    if (state == SubformEntryState.MISSING_REQUIRED_FIELDS) {
        buttonWithContent(
            onClick = onClick,
            colors = CustomButtons.localCustomButton.current.default,
            contentPadding = PaddingValues(horizontal = 40.dp, vertical = 8.dp),
            enabled = true,
            content = { Text(text = stringResource(R.string.resume)) }
        )
    }
}

@Composable
fun CardDropdownOptions(
    subformEntryUiData: SubformEntryUiData,
    showEdit: Boolean,
    showDelete: Boolean,
    isHistorical: Boolean,
    onEvent: (SubformHistoryEvent) -> Unit
) {
    // The icon appears only when at least one option would be listed. For example, a remote entry
    // from form history has both flags false, so it shows no icon.
    if (isHistorical.not() && (showEdit || showDelete)) {
        // Each card keeps its own flag, which starts collapsed.
        var expanded by remember { mutableStateOf(false) }
        Box {
            // The button toggles the menu, and the test tag lets UI tests find the dropdown
            // trigger.
            IconButton(
                onClick = { expanded = !expanded },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .testTag("subformCardDropdown"),
            ) {
                Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
            }
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.align(Alignment.BottomEnd)
            ) {
                // Each menu item sends its event first and then collapses the menu, so the menu
                // does not stay open over whatever the event opens.
                if (showEdit)
                    SelectableDropDownMenuItemDefault(
                        text = stringResource(R.string.edit),
                        selected = false,
                        onClick = {
                            onEvent(SubformHistoryEvent.OnCardClicked(subformEntryUiData))
                            expanded = false
                        },
                    )
                // Delete only reports OnDeleteClicked. Removing the entry from the list is left to
                // whoever handles the event.
                if (showDelete)
                    SelectableDropDownMenuItemDefault(
                        text = stringResource(R.string.delete),
                        selected = false,
                        onClick = {
                            onEvent(SubformHistoryEvent.OnDeleteClicked(subformEntryUiData))
                            expanded = false
                        },
                    )
            }
        }
    }
}

@Composable
private fun SubformEntryTag(state: SubformEntryState) {
    // The warning tag appears only for entries missing required fields, and its bottom padding
    // spaces it from the date.
    if (state == SubformEntryState.MISSING_REQUIRED_FIELDS) {
        Tag(
            modifier = Modifier.padding(bottom = 12.dp),
            text = stringResource(R.string.subform_missing_required_data_status),
            style = ButtonStyle.WARNING_LIGHT,
        )
    }
}

// Historical entries get no border; the others are outlined in a colour that depends on their state
private fun entryBorder(modifier: Modifier, state: SubformEntryState): Modifier {
    if (state == SubformEntryState.HISTORICAL) {
        return modifier
    }
    // selected is always true so that the border is always drawn. COMPLETED gets the completed
    // colour, and every other non-historical state, such as MISSING_REQUIRED_FIELDS, gets the
    // incomplete colour.
    return modifier.selectionBorder(
        selected = true,
        color = when (state) {
            SubformEntryState.COMPLETED -> AppColors.completedBorder()
            else -> AppColors.incompleteBorder()
        },
    )
}
