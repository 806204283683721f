/*
 * Renders a stateless medication administration form whose fields all read from one form data
 * object and report each edit upward as a whole new copy through onEvent. Nothing is stored
 * locally except the focus requesters, so the caller must feed the updated form data back in for
 * edits to appear. When the form data carries errors, an effect moves focus to the first flagged
 * field, checked in a fixed order. The save button submits through the same event callback and
 * derives its loading and enabled looks from the save state.
 */
package medication.administration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.client.di.BulkRecordEvent
import app.res.ids.Strings
import com.draderen.core_ui.components.base.buttonProgressCenter
import velnenex.form.VelneNexFormData
import velnenex.state.VelneNexSaveState
import ui.theme.CustomButtons

/**
 * Every parameter has a default, so the form can be composed with no arguments, in which case
 * edits go to a no-op callback and are lost.
 */
@Composable
fun AdministerForm(
    modifier: Modifier = Modifier,
    formData: VelneNexFormData = VelneNexFormData(),
    state: VelneNexSaveState = VelneNexSaveState.Idle,
    onEvent: (BulkRecordEvent) -> Unit = {},
) {
    // The seven requesters are remembered so the same instances survive recomposition; the
    // administered-by requester is handed to its field but is not among the error cases below.
    val (
        administeredByRequester,
        dosageQuantityRequester,
        dosageUnitRequester,
        statusRequester,
        reasonRequester,
        customReasonRequester,
        unplannedReasonRequester,
    )
    = remember { FocusRequester.createRefs() }

    // Move focus to the first field that has an error
    if (!formData.errors.noErrors) {
        // Keyed on the errors uuid, so the effect reruns only when a new errors object with a new
        // uuid arrives, not on every recomposition with the same errors.
        LaunchedEffect(formData.errors.uuid) {
            // Cases are tried top to bottom, so with both dosageQuantityError and reasonError set,
            // only dosage quantity gets focus; with none of the six flags set nothing is focused.
            when {
                formData.errors.dosageQuantityError -> dosageQuantityRequester.requestFocus()
                formData.errors.dosageUnitError -> dosageUnitRequester.requestFocus()
                formData.errors.adminStatusError -> statusRequester.requestFocus()
                formData.errors.reasonError -> reasonRequester.requestFocus()
                formData.errors.customReasonError -> customReasonRequester.requestFocus()
                formData.errors.unplannedReasonError -> unplannedReasonRequester.requestFocus()
            }
        }
    }

    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // The caller's modifier applies here, and imePadding adds bottom padding while the soft
        // keyboard is shown.
        Column(
            modifier = modifier.imePadding(),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            AdministeredBy(
                administeredByFocus = administeredByRequester,
                velneNexFormData = formData,
                onAdministeredByChange = {
                    onEvent(BulkRecordEvent.FormStateChanged(formData.copy(administeredBy = it)))
                },
            )

            EventDate(
                velneNexFormData = formData,
                onDateChange = {
                    onEvent(BulkRecordEvent.FormStateChanged(formData.copy(adminEventDate = it)))
                },
            )

            EventTime(
                velneNexFormData = formData,
                onTimeChange = {
                    onEvent(BulkRecordEvent.FormStateChanged(formData.copy(adminEventTime = it)))
                },
            )

            // The error flag is recomputed from the new text alone, so typing "5" clears it and
            // deleting back to "" sets dosageQuantityError to true again.
            DosageQuantity(
                dosageQuantityFocus = dosageQuantityRequester,
                velneNexFormData = formData,
                onDosageQuantityChange = {
                    onEvent(
                        BulkRecordEvent.FormStateChanged(
                            formData.copy(
                                dosageQuantity = it,
                                errors = formData.errors.copy(dosageQuantityError = it.isEmpty()),
                            ),
                        ),
                    )
                },
            )

            // Only the first element of the selection is kept, and first() throws on an empty
            // selection; the unit error is cleared on any selection.
            DosageUnit(
                dosageUnitFocus = dosageUnitRequester,
                velneNexFormData = formData,
                onDosageUnitChange = {
                    onEvent(
                        BulkRecordEvent.FormStateChanged(
                            formData.copy(
                                dosageUnit = it.toList().first(),
                                errors = formData.errors.copy(dosageUnitError = false),
                            ),
                        ),
                    )
                },
            )

            SiteDetails(
                velneNexFormData = formData,
                onSiteDetailsChange = {
                    onEvent(BulkRecordEvent.FormStateChanged(formData.copy(adminSiteDetails = it)))
                },
            )

            // Status and Reason return a whole form data object, which is forwarded unchanged, so
            // those fields decide their own values and error flags.
            Status(
                adminStatusFocus = statusRequester,
                velneNexFormData = formData,
                onAdminStatusChange = {
                    onEvent(BulkRecordEvent.FormStateChanged(it))
                },
            )
            Reason(
                reasonFocus = reasonRequester,
                velneNexFormData = formData,
                onReasonChange = {
                    onEvent(BulkRecordEvent.FormStateChanged(it))
                },
            )
            // As with dosage quantity, an empty custom reason sets its error flag and any
            // non-empty text clears it.
            CustomReason(
                customReasonFocus = customReasonRequester,
                velneNexFormData = formData,
                onCustomReasonValueChange = {
                    onEvent(
                        BulkRecordEvent.FormStateChanged(
                            formData.copy(
                                customReason = it,
                                errors = formData.errors.copy(customReasonError = it.isEmpty()),
                            ),
                        ),
                    )
                },
            )
            UnplannedReason(
                unplannedReasonFocus = unplannedReasonRequester,
                velneNexFormData = formData,
                onUnplannedReasonValueChange = {
                    onEvent(
                        BulkRecordEvent.FormStateChanged(
                            formData.copy(
                                unplannedReason = it,
                                errors = formData.errors.copy(unplannedReasonError = it.isEmpty()),
                            ),
                        ),
                    )
                },
            )

            Comment(
                velneNexFormData = formData,
                onValueChange = {
                    onEvent(BulkRecordEvent.FormStateChanged(formData.copy(comment = it)))
                },
            )

            // Centered within the column, overriding its Start alignment for this child only.
            SaveButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                state = state,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
private fun SaveButton(
    modifier: Modifier,
    state: VelneNexSaveState,
    onEvent: (BulkRecordEvent) -> Unit,
) {
    // Read during composition so the click handler below can clear focus later, outside
    // composition.
    val localFocusManager = LocalFocusManager.current

    // Two handlers send SubmitRequested: the clickable modifier, enabled under the same condition
    // as isEnabled, and onClick, which also clears focus to dismiss the keyboard and cursor.
    buttonProgressCenter(
        modifier =
            modifier
                .clickable(enabled = state is VelneNexSaveState.Idle || state is VelneNexSaveState.Error) {
                    onEvent(BulkRecordEvent.SubmitRequested)
                }
                .testTag("saveButton"),
        onClick = {
            onEvent(BulkRecordEvent.SubmitRequested)
            localFocusManager.clearFocus()
        },
        style = CustomButtons.localCustomButton.current.default,
        text = stringResource(Strings.save),
        isLoading = state is VelneNexSaveState.Saving,
        isEnabled = state is VelneNexSaveState.Idle || state is VelneNexSaveState.Error,
    )
}
