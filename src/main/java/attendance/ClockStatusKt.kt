package attendance

import androidx.compose.ui.graphics.Color
import ui.theme.AppColors

/**
 * Overdue statuses get the overdue colour, and all others the default.
 */
internal val ClockStatus.resolveMinutes: Color
    get() = if (this is ClockStatus.ClockInOverDue || this is ClockStatus.ClockOutOverDue) {
        AppColors.overdueColor()
    } else {
        AppColors.defaultColor()
    }

fun ClockStatus.hasIconAndPolicy() = messageRes != null && policy != null

/**
 * The banner's fill: the warning container colour for the overdue statuses, white for all others.
 */
fun bannerBackgroundColor(state: ClockStatus): Color =
    if (state is ClockStatus.ClockInOverDue || state is ClockStatus.ClockOutOverDue) {
        AppColors.warningBackground()
    } else {
        AppColors.whiteColor()
    }

/**
 * The banner shows its action button for statuses that carry both a message and a button style;
 * the others show their icon.
 */
fun hasBannerButton(state: ClockStatus): Boolean = state.hasIconAndPolicy()
