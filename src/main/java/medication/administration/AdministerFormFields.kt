/*
 * Renders the separate input fields of a medication administration form in Jetpack Compose. Each
 * field reads its current value, options and error flag from a shared VelneNexFormData and reports
 * edits through a callback. The composables keep no state of their own, so the caller owns the
 * form data and must pass the updated copy back before a change appears. Text fields send the raw
 * text and pickers send a selection map, while Reason and Status build and return a whole new form
 * copy with dependent fields cleared. Every callback defaults to a no-op handler, so a field given
 * no handler ignores input.
 */
package medication.administration

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.timepicker.DatePickerField
import app.timepicker.DropdownField
import app.timepicker.TextField
import app.timepicker.TimePickerField
import com.draderen.core_ui.components.base.fields.dropdowns.SearchableDropdownField
import velnenex.form.VelneNexFormData
import java.time.LocalDate
import java.time.LocalTime

// Multi-line text field with a fixed height and a 255 character limit
@Composable
private fun BoundedTextField(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit = {},
    @StringRes
    label: Int,
    @StringRes
    placeholder: Int,
    isRequired: Boolean = false,
    value: String? = null,
    isError: Boolean = false,
    @StringRes
    helperText: Int = R.string.field_supporting_text,
) {
    // A null value renders as an empty string, and every caller shares the 140 dp height and the
    // common helper text unless it passes its own helperText.
    TextField(
        titleLabel = stringResource(label),
        placeholderText = stringResource(placeholder),
        supportingText = stringResource(helperText),
        value = value ?: "",
        onValueChange = onValueChange,
        height = 140.dp,
        showCounter = true,
        maxLength = 255,
        modifier = modifier,
        isRequired = isRequired,
        isError = isError,
    )
}

/**
 * Required free-text field for a custom reason, composed only while customReasonSelected is true,
 * so its focus requester is attached only during that time.
 */
@Composable
fun CustomReason(
    velneNexFormData: VelneNexFormData,
    customReasonFocus: FocusRequester,
    onCustomReasonValueChange: (String) -> Unit = NoOpCustomReasonHandler
) {
    if (velneNexFormData.customReasonSelected) {
        BoundedTextField(
            modifier = Modifier.testTag("customReasonTextField")
                .focusRequester(customReasonFocus),
            onValueChange = onCustomReasonValueChange,
            label = R.string.custom_reason_label,
            placeholder = R.string.custom_reason_placeholder,
            isRequired = true,
            value = velneNexFormData.customReason,
            isError = velneNexFormData.errors.customReasonError,
        )
    }
}

/**
 * Reason dropdown that can be edited only while statusNotCompleted is true, and that returns a
 * full form copy instead of a single value.
 */
@Composable
fun Reason(
    reasonFocus: FocusRequester,
    velneNexFormData: VelneNexFormData,
    onReasonChange: (VelneNexFormData) -> Unit = NoOpReasonHandler
) {
    // Picking the key that is already selected sends no update, and a new key resets only
    // reasonError, so every other error flag keeps its old value.
    DropdownField(
        modifier = Modifier
            .testTag("reasonDropdownField")
            .focusRequester(reasonFocus),
        options = velneNexFormData.options.reasons,
        onOptionSelected = { key ->
            if (velneNexFormData.reason != key) {
                // A newly selected reason drops any previously entered custom reason
                onReasonChange(
                    velneNexFormData.copy(
                        reason = key,
                        customReason = null,
                        errors = velneNexFormData.errors.copy(reasonError = false)
                    )
                )
            }
        },
        label = stringResource(R.string.reason_label),
        supportingText = stringResource(R.string.field_supporting_text),
        selectedKey = velneNexFormData.reason,
        titleLabel = stringResource(R.string.dropdown_title),
        enabled = velneNexFormData.statusNotCompleted,
        isError = velneNexFormData.errors.reasonError,
    )
}

/**
 * Required text field composed only while showUnplannedReason is true, titled with the PRN reason
 * label when isPRN is true and with the unplanned reason label otherwise.
 */
@Composable
fun UnplannedReason(
    velneNexFormData: VelneNexFormData,
    unplannedReasonFocus: FocusRequester,
    onUnplannedReasonValueChange: (String) -> Unit = NoOpUnplannedReasonHandler
) {
    if (velneNexFormData.showUnplannedReason) {
        BoundedTextField(
            modifier = Modifier.testTag("unplannedReasonTextField")
                .focusRequester(unplannedReasonFocus),
            onValueChange = onUnplannedReasonValueChange,
            label = if (velneNexFormData.isPRN) R.string.prn_reason_label else R.string.unplanned_reason_label,
            placeholder = R.string.unplanned_reason_placeholder,
            isRequired = true,
            value = velneNexFormData.unplannedReason,
            isError = velneNexFormData.errors.unplannedReasonError,
        )
    }
}

/**
 * Status dropdown that is always enabled, whatever the completion state, unlike Reason.
 */
@Composable
fun Status(
    adminStatusFocus: FocusRequester,
    velneNexFormData: VelneNexFormData,
    onAdminStatusChange: (VelneNexFormData) -> Unit = NoOpStatusHandler
) {
    // Reselecting the current status sends nothing, and a different status resets only
    // adminStatusError, so a reasonError set earlier is carried into the copy even though the
    // reason itself is cleared.
    DropdownField(
        modifier = Modifier
            .testTag("adminStatusDropdownField")
            .focusRequester(adminStatusFocus),
        options = velneNexFormData.options.adminStatuses,
        onOptionSelected = { key ->
            if (velneNexFormData.adminStatus != key) {
                // A newly selected status drops the previously chosen reason and custom reason
                onAdminStatusChange(
                    velneNexFormData.copy(
                        adminStatus = key,
                        reason = null,
                        customReason = null,
                        errors = velneNexFormData.errors.copy(adminStatusError = false)
                    )
                )
            }
        },
        label = stringResource(R.string.admin_status_label),
        supportingText = stringResource(R.string.field_supporting_text),
        selectedKey = velneNexFormData.adminStatus,
        titleLabel = stringResource(R.string.admin_status_title),
        enabled = true,
        isError = velneNexFormData.errors.adminStatusError,
    )
}

/**
 * Multi-select site picker that passes the current adminSiteDetails map as the selection and hands
 * the new map to the callback, with no focus requester, required marker or error flag.
 */
@Composable
fun SiteDetails(
    velneNexFormData: VelneNexFormData,
    onSiteDetailsChange: (Map<String, String>) -> Unit = NoOpSiteDetailsHandler
) {
    SearchableDropdownField(
        options = velneNexFormData.options.siteDetails,
        selectedOptions = velneNexFormData.adminSiteDetails,
        titleLabel = stringResource(R.string.site_details_label),
        onOptionsSelected = onSiteDetailsChange,
        allowMultiple = true,
    )
}

/**
 * Required single-line text field bound to administeredBy, with no error flag or test tag.
 */
@Composable
fun AdministeredBy(
    administeredByFocus: FocusRequester,
    velneNexFormData: VelneNexFormData,
    onAdministeredByChange: (String) -> Unit = NoOpAdministeredByHandler
) {
    TextField(
        modifier = Modifier.focusRequester(administeredByFocus),
        titleLabel = stringResource(R.string.administered_by_label),
        value = velneNexFormData.administeredBy,
        onValueChange = onAdministeredByChange,
        supportingText = stringResource(R.string.field_supporting_text),
        maxLines = 1,
        isRequired = true,
    )
}

@Composable
fun DosageUnit(
    dosageUnitFocus: FocusRequester,
    velneNexFormData: VelneNexFormData,
    onDosageUnitChange: (Map<String, String>) -> Unit = NoOpDosageUnitHandler
) {
    // The stored dosageUnit is a single key-value pair, wrapped into a one-entry map for the
    // picker, and a null unit becomes an empty map so nothing appears selected.
    SearchableDropdownField(
        modifier = Modifier.focusRequester(dosageUnitFocus),
        titleLabel = stringResource(R.string.dosage_unit_label),
        helperText = stringResource(R.string.field_supporting_text),
        options = velneNexFormData.options.dosageUnits,
        selectedOptions = velneNexFormData.dosageUnit?.let { mapOf(it) } ?: emptyMap(),
        allowMultiple = false,
        isError = velneNexFormData.errors.dosageUnitError,
        isRequired = true,
        onOptionsSelected = onDosageUnitChange,
    )
}

/**
 * Required single-line field that keeps the quantity as a String with null shown as empty, and
 * does no numeric parsing here.
 */
@Composable
fun DosageQuantity(
    dosageQuantityFocus: FocusRequester,
    velneNexFormData: VelneNexFormData,
    onDosageQuantityChange: (String) -> Unit = NoOpDosageQuantityHandler,
) {
    TextField(
        modifier = Modifier.focusRequester(dosageQuantityFocus),
        titleLabel = stringResource(R.string.dosage_quantity_label),
        value = velneNexFormData.dosageQuantity.orEmpty(),
        onValueChange = onDosageQuantityChange,
        supportingText = stringResource(R.string.field_supporting_text),
        maxLines = 1,
        isRequired = true,
        isError = velneNexFormData.errors.dosageQuantityError,
    )
}

/**
 * Optional comment field that uses the bounded text layout with no modifier, focus requester or
 * error flag, so it never shows an error state.
 */
@Composable
fun Comment(
    velneNexFormData: VelneNexFormData,
    onValueChange: (String) -> Unit = NoOpCommentHandler,
) {
    BoundedTextField(
        label = R.string.comment_label,
        placeholder = R.string.comment_placeholder,
        isRequired = false,
        value = velneNexFormData.comment.orEmpty(),
        onValueChange = onValueChange,
    )
}

/**
 * Required date picker with a label the caller can override, whose maxDate is read from the clock
 * on each composition so no date after today can be chosen.
 */
@Composable
fun EventDate(
    modifier: Modifier = Modifier,
    label: String = stringResource(R.string.event_date_label),
    velneNexFormData: VelneNexFormData,
    onDateChange: (LocalDate) -> Unit = NoOpEventDateHandler
) {
    DatePickerField(
        modifier = modifier,
        titleLabel = label,
        date = velneNexFormData.adminEventDate,
        maxDate = LocalDate.now(),
        onValueChanged = onDateChange,
        isRequired = true,
    )
}

/**
 * For example, with adminEventDate set to yesterday the cap is LocalTime.MAX, so 23:59 can be
 * chosen, while with today's date at 14:30 the latest allowed time is 14:30, and a future date
 * also falls back to the current time.
 */
@Composable
fun EventTime(
    modifier: Modifier = Modifier,
    label: String = stringResource(R.string.event_time_label),
    velneNexFormData: VelneNexFormData,
    onTimeChange: (LocalTime) -> Unit = NoOpEventTimeHandler
) {
    // Past dates allow any time of day; today is capped at the current time
    val maxTime = if (velneNexFormData.adminEventDate.isBefore(LocalDate.now())) LocalTime.MAX else LocalTime.now()
    TimePickerField(
        modifier = modifier,
        titleLabel = label,
        time = velneNexFormData.adminEventTime,
        maxTime = maxTime,
        onValueChanged = onTimeChange,
        isRequired = true,
    )
}
