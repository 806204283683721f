/*
 * Renders a date field that opens the platform DatePickerDialog when its outlined border is
 * clicked, and reports the picked date through onValueChanged. DatePickerField wraps the border in
 * BaseField, which carries the title, helper and error text, and passes the date and focus state
 * down to DatePickerContent for display. The field keeps no date state of its own, so the caller
 * must pass the picked value back in as date for it to appear. showDatePickerDialog converts
 * between LocalDate's one-based months and the dialog's zero-based months, and applies the
 * optional bounds.
 */
package app.timepicker

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dates.toEpochMillis
import app.res.ids.DrawableResIds
import androidx.compose.material.Icon
import ui.theme.AppColors
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun DatePickerField(
    modifier: Modifier = Modifier,
    date: LocalDate? = null,
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    onValueChanged: (LocalDate) -> Unit = {},
    placeholder: String? = null,
    titleLabel: String,
    labelColor: Color = AppColors.defaultLabelColor(),
    helperText: String? = null,
    errorText: String? = null,
    supportingText: String? = null,
    isReadOnly: Boolean = false,
    isError: Boolean = false,
    isEnabled: Boolean = true,
    isRequired: Boolean = false
) {
    val context = LocalContext.current
    val focusRequester = FocusRequester()
    // remember keeps one interaction source across recompositions, so the focus state read on the
    // next line stays tied to the same border.
    val interactionSource = remember { MutableInteractionSource() }
    // The focus state drives both BaseField's focused styling and the calendar icon's tint.
    val isFocused = interactionSource.collectIsFocusedAsState().value

    // With no date set, a click opens the dialog on today's date, and active stays false so the
    // border is drawn as empty.
    BaseField(
        modifier = modifier,
        content = {
            OutlinedBorder(
                enabled = isEnabled,
                isError = isError,
                active = date != null,
                focusRequester = focusRequester,
                interactionSource = interactionSource,
                onClick = {
                    val initialDate = date ?: LocalDate.now()
                    context.showDatePickerDialog(initialDate, minDate, maxDate, onValueChanged)
                },
                content = { DatePickerContent(placeholder, date, isFocused) }
            )
        },
        titleLabel = titleLabel,
        titleColor = labelColor,
        required = isRequired,
        subtitle = supportingText,
        helperText = helperText,
        errorText = errorText,
        focused = isFocused,
        error = isError,
        showError = isError,
        enabled = isEnabled
    )
}

@Composable
private fun DatePickerContent(
    label: String?,
    date: LocalDate? = null,
    isFocused: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (date != null) {
            // SHORT style follows the device locale; for example, 2024-03-05 shows as 3/5/24 in US
            // English.
            val string = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                .format(date)
            ContentLabel(label = string)
        } else {
            // The placeholder appears only while date is null, and it may itself be null.
            PlaceHolderLabel(label = label)
        }
        // A null contentDescription keeps accessibility services from announcing the icon
        // separately.
        Icon(
            painter = painterResource(DrawableResIds.calendar),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (isFocused) AppColors.focusedTint() else AppColors.unfocusedTint()
        )
    }
}

private fun Context.showDatePickerDialog(
    date: LocalDate,
    minDate: LocalDate?,
    maxDate: LocalDate?,
    onDateSelected: (LocalDate) -> Unit,
) {
    // DatePickerDialog months are zero-based, LocalDate months are one-based
    val datePickerDialog = DatePickerDialog(
        this,
        { _, selectedYear, selectedMonth, selectedDay ->
            val selectedDate = LocalDate.of(selectedYear, selectedMonth + 1, selectedDay)
            // The month was shifted back to one-based above, so dialog month 2 becomes March (3)
            // here.
            onDateSelected(selectedDate)
        },
        date.year,
        date.monthValue - 1,
        date.dayOfMonth
    )

    if (minDate != null) {
        // Each bound is set only when given; otherwise the picker keeps its own default limit.
        datePickerDialog.datePicker.minDate = minDate.toEpochMillis()
    }
    if (maxDate != null) {
        datePickerDialog.datePicker.maxDate = maxDate.toEpochMillis()
    }

    // The dialog is shown only after both bounds are set, so it opens already limited.
    datePickerDialog.show()
}
