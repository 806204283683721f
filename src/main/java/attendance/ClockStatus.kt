/*
 * Maps each clock state of a shift to what a screen needs to present it: an icon, a title, an
 * optional message, an optional button style and an optional duration in minutes. Each subclass
 * fixes these values through the superclass constructor, so callers can read the shared properties
 * without branching on the type. Timed states are data classes whose minutes become
 * durationMinutes, while data objects leave the duration null. isEarlyOrOverdue groups four of the
 * timed states.
 */
package attendance

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.res.ids.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.dp
import ui.theme.BorderColor
import ui.theme.ButtonStyle
import ui.theme.CustomButton

/**
 * ClockStatus defines the clock states of a shift.
 */
sealed class ClockStatus(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int? = null,
    val policy: ButtonStyle? = null,
    val durationMinutes: Long? = null,
) {

    /**
     * Only the icon and title are set, so message, button style and duration stay null.
     */
    data object MissedVisit : ClockStatus(R.drawable.ic_missed_shift, R.string.missed_shift)

    /**
     * Minutes pass straight through as durationMinutes; for example, ClockOut(15) reports
     * durationMinutes == 15.
     */
    data class ClockOut(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_out_attendance, R.string.clock_out, R.string.clock_out_msg,
        CustomButton().red, minutes
    )

    /**
     * Same icon, message and red style as ClockOut, but with the invalid_info title and a null
     * duration.
     */
    data object ClockOutNoCount : ClockStatus(
        R.drawable.ic_clock_out_attendance, R.string.invalid_info, R.string.clock_out_msg,
        policy = CustomButton().red
    )

    /**
     * Uses the whiteWarning style instead of red, along with the early-out message.
     */
    data class ClockOutEarly(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_out_attendance, R.string.pr_clock_out_early_title,
        R.string.clock_early_out_msg,
        CustomButton().whiteWarning, minutes
    )

    /**
     * Mirrors ClockOutEarly with the invalid_info title and no duration, so isEarlyOrOverdue
     * returns false for it.
     */
    data object ClockOutEarlyNoCount : ClockStatus(
        R.drawable.ic_clock_out_attendance, R.string.invalid_info,
        R.string.clock_early_out_msg,
        policy = CustomButton().whiteWarning
    )

    /**
     * Differs from ClockOut only in its over_due_time title.
     */
    data class ClockOutOverDue(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_out_attendance, R.string.over_due_time,
        R.string.clock_out_msg,
        CustomButton().red, minutes
    )

    data class ClockInStarted(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_in_attendance, R.string.clock_in_started,
        R.string.shift_progress_msg,
        CustomButton().green, minutes
    )

    data class ClockInEarly(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_in_attendance, R.string.clock_early_in,
        R.string.clock_early_in_msg,
        CustomButton().white, minutes
    )

    /**
     * Shares its message and green style with ClockInStarted; only the title differs.
     */
    data class ClockInOverDue(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_in_attendance, R.string.over_due_time,
        R.string.shift_progress_msg,
        CustomButton().green, minutes
    )

    data class ClockInAgain(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_in_attendance, R.string.clock_in_again,
        R.string.clock_in_again_msg,
        CustomButton().white, minutes
    )

    data class ClockInStarting(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_in_attendance, R.string.ready_to_start,
        R.string.shift_progress_msg,
        CustomButton().green, minutes
    )

    /**
     * The orange style is copied with a 2 dp BorderColor border added; it has a message and style
     * but no duration.
     */
    data object ClockedInService : ClockStatus(
        R.drawable.ic_service_attendance, R.string.clocked_in_service,
        R.string.clocked_in_message, policy = CustomButton().orange.copy(
            border = BorderStroke(
                2.dp,
                BorderColor
            )
        )
    )

    /**
     * Passes the same resources as ClockInStarting, so only the type tells the two apart.
     */
    data class ClockInStartingIn(val minutes: Long) : ClockStatus(
        R.drawable.ic_clock_in_attendance, R.string.ready_to_start,
        R.string.shift_progress_msg,
        CustomButton().green, minutes
    )

    /**
     * Has a duration but no message and no button style.
     */
    data class Done(val minutes: Long) : ClockStatus(
        R.drawable.ic_marked_done, R.string.clock_in_again,
        durationMinutes = minutes
    )

    data object CancelOrOnHold : ClockStatus(
        R.drawable.ic_attendance_alert, R.string.shift_onhold
    )

    /**
     * Shares the alert icon with CancelOrOnHold but uses the try_again title.
     */
    data object Error : ClockStatus(
        R.drawable.ic_attendance_alert, R.string.try_again
    )

    /**
     * Same try_again title as Error, but with its own icon and a duration.
     */
    data class NotYet(val minutes: Long) : ClockStatus(
        R.drawable.ic_not_yet, R.string.try_again,
        durationMinutes = minutes
    )

    /**
     * Returns true only for the four types listed; every other state, including the NoCount
     * variants, returns false.
     */
    fun isEarlyOrOverdue() = when (this) {
        is ClockOutEarly, is ClockOutOverDue,
        is ClockInEarly, is ClockInOverDue -> true

        else -> false
    }
}
