/*
 * Renders a bulk medication administration form that holds no state of its own. It gets the whole
 * form state as `data` and reports each edit as a `FormStateChanged` event carrying an edited copy
 * of that state, so the caller must pass the updated data back in. When validation errors are
 * present, focus moves to the first field in error. The date and time pickers sit side by side,
 * with status, reason, custom reason and comment stacked below them.
 */
package medication.administration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import app.client.di.BulkRecordEvent
import velnenex.form.VelneNexFormData

@Composable
fun BulkAdministerForm(
    modifier: Modifier = Modifier,
    data: VelneNexFormData = VelneNexFormData(),
    onEvent: (BulkRecordEvent) -> Unit = {},
) {
    // `createRefs` gives four `FocusRequester`s to destructure, and `remember` keeps the same
    // instances across recompositions so the focus requests below reach the fields they were
    // handed to.
    val (adminStatusFocus, reasonFocus, customReasonFocus, unplannedReasonFocus) = remember { FocusRequester.createRefs() }
    // Move focus to the first field that has a validation error
    if (!data.errors.noStatusOrCustomErrors) {
        // The effect is keyed on the errors' `uuid`, so it runs again only when that value
        // changes, and recompositions with the same error set do not pull focus back.
        LaunchedEffect(data.errors.uuid) {
            // Only the first error in this order gets focus: if `reasonError` and
            // `customReasonError` are both set, only the reason field is focused.
            if (data.errors.adminStatusError) {
                adminStatusFocus.requestFocus()
            } else if (data.errors.reasonError) {
                reasonFocus.requestFocus()
            } else if (data.errors.customReasonError) {
                customReasonFocus.requestFocus()
            } else if (data.errors.unplannedReasonError) {
                unplannedReasonFocus.requestFocus()
            }
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The caller's `modifier` is applied only to this row, not to the outer `Box` or
            // `Column`.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each callback copies the `data` captured at this composition, so an edit is only
                // kept if the parent passes back the new state before the next change.
                EventDate(
                    modifier = Modifier.weight(1f),
                    label = stringResource(Strings.admin_event_date),
                    velneNexFormData = data,
                    onDateChange = { date -> onEvent(BulkRecordEvent.FormStateChanged(data.copy(adminEventDate = date))) }
                )

                EventTime(
                    modifier = Modifier.weight(1f),
                    label = stringResource(Strings.admin_event_time),
                    velneNexFormData = data,
                    onTimeChange = { time -> onEvent(BulkRecordEvent.FormStateChanged(data.copy(adminEventTime = time))) }
                )
            }
            
            // `Status` and `Reason` build the full new form data themselves and hand it over
            // whole.
            Status(adminStatusFocus = adminStatusFocus, velneNexFormData = data) { newData ->
                onEvent(BulkRecordEvent.FormStateChanged(newData))
            }
            
            Reason(reasonFocus = reasonFocus, velneNexFormData = data) { newData ->
                onEvent(BulkRecordEvent.FormStateChanged(newData))
            }
            
            // Editing the custom reason also recomputes its error flag: empty text sets
            // `customReasonError`, and any character clears it, leaving the other errors as they
            // were.
            CustomReason(
                velneNexFormData = data,
                customReasonFocus = customReasonFocus,
                onCustomReasonValueChange = { text -> 
                    onEvent(BulkRecordEvent.FormStateChanged(data.copy(customReason = text, errors = data.errors.copy(customReasonError = text.isEmpty()))))
                },
            )
            
            // Comment edits change only `comment` and never touch the errors.
            Comment(
                velneNexFormData = data,
                onValueChange = { text -> onEvent(BulkRecordEvent.FormStateChanged(data.copy(comment = text))) }
            )
        }
    }
}
