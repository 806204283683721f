/*
 * A Compose form field that shows an optional LocalTime and opens the platform TimePickerDialog
 * when clicked. TimePickerField wraps TimePickerContent in BaseField and OutlinedBorder. A click
 * calls showTimePickerDialog, seeded with the current value or the clock time. The dialog result
 * goes through handleTimeSet to onValueChanged, capped at maxTime. The field stores no time
 * itself, so the caller must pass the new value back in through time.
 */
package app.timepicker

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import app.dates.formatTime
import ui.theme.AppColors
import java.time.LocalTime

@Composable
private fun TimePickerContent(label: String?, time: LocalTime? = null) {
    if (time != null) {
        // The text passed to formatTime is always 24-hour with zero padding, for example 09:05,
        // whatever the device setting.
        val timeString: String =
            java.time.format.DateTimeFormatter.ofPattern("HH:mm").format(time)
        ContentLabel(timeString.formatTime())
    } else {
        PlaceHolderLabel(label)
    }
}

@Composable
fun TimePickerField(
    modifier: Modifier = Modifier,
    time: LocalTime? = null,
    onValueChanged: (LocalTime) -> Unit = {},
    label: String? = null,
    maxTime: LocalTime = LocalTime.MAX,
    titleLabel: String, color: Color = AppColors.defaultColor(),
    helperText: String? = null,
    errorText: String? = null,
    supportingText: String? = null,
    isRequired: Boolean = false,
    isReadOnly: Boolean = false,
    isEnabled: Boolean = true,
) {
    val context = LocalContext.current
    val focusRequester = FocusRequester()
    val interactionSource = remember { MutableInteractionSource() }
    // This is true only while a press is in progress, and it drives BaseField's focused styling.
    val isPressed by interactionSource.collectIsPressedAsState()
    // The click handler seeds the dialog with time, or with LocalTime.now() when time is null.
    BaseField(
        modifier = modifier,
        content = {
            OutlinedBorder(
                enabled = isEnabled,
                isError = false,
                active = time != null,
                focusRequester = focusRequester,
                interactionSource = interactionSource,
                onClick = {
                    val currentTime = time ?: LocalTime.now()
                    showTimePickerDialog(context, currentTime, onValueChanged, maxTime)
                }
            ) {
                TimePickerContent(label, time)
            }
        },
        titleLabel = titleLabel,
        titleColor = color,
        enabled = isEnabled,
        helperText = helperText,
        errorText = errorText,
        subtitle = supportingText,
        required = isRequired,
        focused = isPressed
    )
}

private fun showTimePickerDialog(
    context: Context,
    time: LocalTime,
    onValueChanged: (LocalTime) -> Unit,
    maxTime: LocalTime,
) {
    // The dialog's 12- or 24-hour mode follows the device setting, which is separate from the
    // fixed HH:mm display above.
    val timePickerDialog: TimePickerDialog = TimePickerDialog(
        context,
        { _, hourOfDay, minute ->
            handleTimeSet(maxTime, onValueChanged, time, hourOfDay, minute)
        },
        time.getHour(),
        time.getMinute(),
        DateFormat.is24HourFormat(context)
    )

    timePickerDialog.show()
}

private fun handleTimeSet(
    maxTime: LocalTime,
    onValueChanged: (LocalTime) -> Unit,
    time: LocalTime,
    hourOfDay: Int,
    minute: Int,
) {
    // A picked time later than maxTime is clamped to maxTime
    if (LocalTime.of(hourOfDay, minute).isAfter(maxTime)) {
        // Passing a LocalTime to with returns maxTime itself. For example, with maxTime 18:00,
        // picking 19:30 reports 18:00. With the default LocalTime.MAX, no pick is ever after it.
        onValueChanged(time.with(maxTime))
    } else {
        // Seconds and nanos are carried over from the seed time. For example, seed 14:07:33 with a
        // pick of 09:15 gives 09:15:33.
        onValueChanged(time.withHour(hourOfDay).withMinute(minute))
    }
}
