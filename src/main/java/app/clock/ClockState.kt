/*
 * Gives each clock status its status bar colours. The background differs for each state, and all
 * four use the same text colour.
 */
package app.clock

import androidx.compose.ui.graphics.Color
import ui.theme.AppColors

enum class ClockState(val backgroundColor: Color, val textColor: Color) {
    CLOCKED_IN(AppColors.clockedInBackground, AppColors.statusText),
    DEFAULT(AppColors.defaultBackground, AppColors.statusText),
    OFFLINE_CLOCKED_IN(AppColors.offlineClockedInBackground, AppColors.statusText),
    OFFLINE(AppColors.offlineBackground, AppColors.statusText);
}
