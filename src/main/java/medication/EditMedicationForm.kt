/*
 * Compose form for editing a completed medication administration. All fields read from one
 * VelneNexFormData, and the form keeps no edit state of its own. Each edit is sent upward as an
 * EditVelneNexEvent.OnFieldChanged carrying a copied formData, and the caller must pass the
 * updated data back for the change to appear. Four focus requesters are shared between the fields
 * and the error effect, so a new error set pulls focus to the highest-priority invalid field. The
 * update button compares the original administration data with the current form data, and checks
 * the save result, to decide whether it is enabled or showing progress.
 */
package medication

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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

import com.draderen.core_ui.components.base.buttonProgressCenter

import app.velnenex.EditVelneNexEvent
import velnenex.form.VelneNexFormData
import medication.administration.Comment
import medication.administration.CustomReason
import medication.administration.Reason
import medication.administration.Status
import medication.administration.UnplannedReason
import app.res.ids.Strings
import velnenex.state.AdminUiSaveResult
import ui.theme.CustomButtons
import medication.ui.CompletedAdminUiData
import medication.ui.CompletedAdminUiData.Companion.hasChangesFrom

/**
 * Every parameter except adminUiData has a default, so the form can render with empty data, an
 * idle save state and a no-op event handler.
 */
@Composable
fun EditMedicationForm(
    modifier: Modifier = Modifier,
    adminUiData: CompletedAdminUiData,
    formData: VelneNexFormData = VelneNexFormData(),
    saveResult: AdminUiSaveResult = AdminUiSaveResult.Idle,
    onChange: (EditVelneNexEvent) -> Unit = {},
) {

    // remember keeps the same refs across recompositions; new instances each time would detach the
    // fields from the requesters the error effect calls.
    val focusRequesters = remember { FocusRequester.createRefs() }

    // Only the first four refs are used, one per validated field; the comment field takes no focus
    // requester.
    val statusFocusRequester = focusRequesters.component1()
    val reasonFocusRequester = focusRequesters.component2()
    val customReasonFocusRequester = focusRequesters.component3()
    val unplannedReasonFocusRequester = focusRequesters.component4()

    // moves the focus to the first field with an error whenever a new error set arrives
    if (!formData.errors.noErrors) {
        // Keyed on errors.uuid, so focus moves once per new error set, not on every recomposition.
        // The order of the branches sets priority: status, then reason, then custom reason, then
        // unplanned reason. The first flag that is set wins.
        LaunchedEffect(formData.errors.uuid) {
            // The when has no else branch, so an error set with none of these four flags set moves
            // focus nowhere.
            when {
                formData.errors.adminStatusError -> {
                    statusFocusRequester.requestFocus()
                }

                formData.errors.reasonError -> {
                    reasonFocusRequester.requestFocus()
                }

                formData.errors.customReasonError -> {
                    customReasonFocusRequester.requestFocus()
                }

                formData.errors.unplannedReasonError -> {
                    unplannedReasonFocusRequester.requestFocus()
                }
            }
        }
    }

    // The Box gets a plain Modifier while the caller's modifier is applied to the Column below, so
    // padding and scroll apply to the field column.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {

        // column is for the fields (status, reason, custom reason, unplanned reason, comment) and the button
        Column(
            modifier = modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            // Status and Reason forward the child's value unchanged, so any error-flag updates for
            // these fields must come from the child components.
            Status( //Status
                    adminStatusFocus = statusFocusRequester,
                    velneNexFormData = formData,
                    onAdminStatusChange = {
                        onChange(EditVelneNexEvent.OnFieldChanged(it))
                    },
            )

            Reason( //Reason
                    reasonFocus = reasonFocusRequester,
                    velneNexFormData = formData,
                    onReasonChange = {
                        onChange(EditVelneNexEvent.OnFieldChanged(it))
                    },
            )

            // Any edit clears the custom reason error, even one that leaves the text empty.
            CustomReason( //Custom Reason
                    velneNexFormData = formData,
                    customReasonFocus = customReasonFocusRequester,
                    onCustomReasonValueChange = {
                        onChange(
                                EditVelneNexEvent.OnFieldChanged(
                                        formData.copy(
                                                customReason = it,
                                                errors = formData.errors.copy(customReasonError = false),
                                        ),
                                ),
                        )
                    },
            )

            // The error flag tracks emptiness on every keystroke: typing "a" clears it, and
            // deleting back to "" sets it again.
            UnplannedReason( //Unplanned reason
                    velneNexFormData = formData,
                    unplannedReasonFocus = unplannedReasonFocusRequester,
                    onUnplannedReasonValueChange = {
                        onChange(
                                EditVelneNexEvent.OnFieldChanged(
                                        formData.copy(
                                                unplannedReason = it,
                                                errors = formData.errors.copy(unplannedReasonError = it.isEmpty()),
                                        ),
                                ),
                        )
                    },
            )

            // The comment has no validation, so its edits leave the errors untouched.
            Comment( //Comment
                    velneNexFormData = formData,
                    onValueChange = {
                        onChange(
                                EditVelneNexEvent.OnFieldChanged(
                                        formData.copy(comment = it),
                                ),
                        )
                    },
            )

            // Alignment is set per child here, because the Column itself aligns its children to
            // Start.
            UpdateButton( //Button
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    adminUiData = adminUiData,
                    formData = formData,
                    saveResult = saveResult,
                    onChange = onChange,
            )
        }
    }
}

/**
 * Renders the update button, whose enabled state and progress indicator both come from the same
 * change check and save result.
 */
@Composable
private fun UpdateButton(
        modifier: Modifier,
        adminUiData: CompletedAdminUiData,
        formData: VelneNexFormData,
        saveResult: AdminUiSaveResult,
        onChange: (EditVelneNexEvent) -> Unit,
) {
    // The focus manager is read during composition so that onClick can clear focus after sending
    // the event.
    val focusManager = LocalFocusManager.current
    // The button is enabled only when formData differs from adminUiData and the save result is
    // Idle or Error. For example, with changes present and saveResult Cleared, isLoading is true
    // and isEnabled is false.
    buttonProgressCenter(
            modifier = modifier
                    .clickable(
                            enabled = adminUiData.hasChangesFrom(formData) &&
                                    (saveResult is AdminUiSaveResult.Idle || saveResult is AdminUiSaveResult.Error),
                    ) {
                        // The clickable modifier and onClick both send DismissEvent, and only the
                        // onClick path also clears focus.
                        onChange(EditVelneNexEvent.DismissEvent)
                    }
                    .testTag("updateButton"),
            onClick = {
                onChange(EditVelneNexEvent.DismissEvent)
                focusManager.clearFocus()
            },
            style = CustomButtons.localCustomButton.current.default,
            text = stringResource(
                    id = Strings.update,
            ),
            isLoading = saveResult is AdminUiSaveResult.Cleared,
            isEnabled = adminUiData.hasChangesFrom(formData) &&
                    (saveResult is AdminUiSaveResult.Idle || saveResult is AdminUiSaveResult.Error),
    )
}
