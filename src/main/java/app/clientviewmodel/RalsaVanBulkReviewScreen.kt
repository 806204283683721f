/*
 * Draws the bulk review screen from an AdministeredByState: a spinner while Idle, the error while
 * in Error, and, once Loaded, a scrolling list above a button. The list shows who records the
 * administrations, the allergies, and one card for each administration. Unchecking a card sends
 * RemoveAdmin through onAction, and the button sends navigation for the whole list through
 * onEvent. The screen keeps no list of its own, so a card goes away only when the caller passes a
 * new state.
 */
package app.clientviewmodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.core_ui.components.base.counterButton
import medication.administration.card.PlannedAdministrationCard
import medication.administration.component.MedicationTextSection
import ui.theme.AppColors
import ui.theme.CustomButtons
import velnenex.state.AdministeredByState

/**
 * The administrations picked on the MAR, to check before recording them together: who records
 * them, the client's allergies, and each administration, which can be taken out of the set.
 */
@Composable
fun RalsaVanBulkReviewScreen(
    modifier: Modifier = Modifier,
    state: AdministeredByState,
    onEvent: (MedicationAdminNav) -> Unit,
    onAction: (MedicationAdminEvent) -> Unit,
) {
    // The caller's modifier goes on the Loaded column, not on this Box. The Box fills the screen
    // so the spinner can be centred in it.
    Box(modifier = Modifier.fillMaxSize()) {
        when (state) {
            is AdministeredByState.Idle -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary,
            )
            is AdministeredByState.Error -> showError(state.error)
            is AdministeredByState.Loaded -> Column(modifier = modifier.fillMaxSize()) {
                // A weight with fill = false lets the list take at most the space the button
                // leaves. The button stays in view below a long list, and a short list keeps its
                // own height.
                LazyColumn(
                    modifier = Modifier.weight(1f, fill = false),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    item {
                        MedicationTextSection(
                            title = stringResource(Strings.administeredByName),
                            text = state.administeredBy,
                        )
                    }
                    item {
                        MedicationTextSection(
                            title = stringResource(Strings.clientAllergiesTitle),
                            text = state.allergyData.displayText(),
                        )
                    }
                    // Cards are keyed by eventId, so removing one keeps the others' item state.
                    // The lazy list throws if two admins share an eventId. Every card shows as
                    // selected, because each listed admin is still in the set.
                    items(state.admins, key = { it.eventId }) { admin ->
                        // Unchecking an administration takes it out of the set.
                        PlannedAdministrationCard(
                            administration = admin,
                            showSelection = true,
                            isSelected = true,
                            onCheckedChange = { checked ->
                                if (!checked) onAction(MedicationAdminEvent.RemoveAdmin(admin))
                            },
                        )
                    }
                }
                // The count shows admins.size; for example, three admins show 3. When none are
                // left, the button is disabled, so this click never passes an empty list. from
                // tags the navigation as coming from "bulk_review".
                counterButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 16.dp),
                    style = CustomButtons.localCustomButton.current.default,
                    text = stringResource(Strings.bulkDocument),
                    count = state.admins.size,
                    enabled = state.admins.isNotEmpty(),
                    onClick = {
                        onEvent(
                            MedicationAdminNav.forAdministrationsFrom(
                                adminUiDataList = state.admins,
                                from = "bulk_review",
                            )
                        )
                    },
                )
            }
        }
    }
}
