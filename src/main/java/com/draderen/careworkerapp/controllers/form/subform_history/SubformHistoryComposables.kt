/*
 * Holds shared composable lambdas for the subform history screen: a trailing arrow icon, a resume
 * label and two previews. The previews drive SubformHistoryScreen with a fixed Loaded state and a
 * no-op event handler, so they render without any use case or data source.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import ui.theme.AppColors
import androidx.compose.foundation.layout.RowScope

internal object SubformHistoryComposables {
    /**
     * The icon's content description comes from the see_more string resource, so screen readers
     * announce that text.
     */
    val seeMoreIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            stringResource(R.string.see_more),
        )
    }

    /**
     * This runs with RowScope as its receiver, so it can only be used where that receiver is supplied.
     */
    val resumeActionText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.resume_action),
            color = AppColors.actionTextColor(),
            style = MaterialTheme.typography.button,
        )
    }

    /**
     * The preview shows one completed entry, two missing-required-fields entries and one
     * historical entry, so each of the three SubformEntryState values appears at least once. All
     * share one date and author and wrap an empty ACForm2Submission.
     */
    val previewWithEntries: @Composable () -> Unit = {
        SubformHistoryScreen(
            uiState =
                SubformHistoryUiState.Loaded(
                    subformName = "Test",
                    subformEntries =
                        listOf(
                            SubformEntryUiData(
                                entryDate = "2023/01/01 09:00",
                                authorName = "Test",
                                state = SubformEntryState.COMPLETED,
                                subform = ACForm2Submission(),
                            ),
                            SubformEntryUiData(
                                entryDate = "2023/01/01 09:00",
                                authorName = "Test",
                                state = SubformEntryState.MISSING_REQUIRED_FIELDS,
                                subform = ACForm2Submission(),
                            ),
                            SubformEntryUiData(
                                entryDate = "2023/01/01 09:00",
                                authorName = "Test",
                                state = SubformEntryState.MISSING_REQUIRED_FIELDS,
                                subform = ACForm2Submission(),
                            ),
                            SubformEntryUiData(
                                entryDate = "2023/01/01 09:00",
                                authorName = "Test",
                                state = SubformEntryState.HISTORICAL,
                                subform = ACForm2Submission(),
                            ),
                        ),
                ),
            onEvent = {},
        )
    }

    /**
     * The preview is Loaded with an empty entry list, which shows how the screen looks when a
     * subform has no history.
     */
    val previewEmpty: @Composable () -> Unit = {
        SubformHistoryScreen(
            uiState =
                SubformHistoryUiState.Loaded(
                    subformName = "Test",
                    subformEntries = emptyList(),
                ),
            onEvent = {},
        )
    }
}
