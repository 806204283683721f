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
