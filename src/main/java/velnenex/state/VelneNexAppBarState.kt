package velnenex.state

import androidx.compose.ui.graphics.Color
import app.clock.StatusInfo
import ui.theme.AppColors

data class VelneNexAppBarState(
    val offlineSinceDate: String? = null,
    val lastAuthenticatedDate: String? = null,
    val isAuthenticated: Boolean = true,
    val isConnected: Boolean = true,
    val showClockInOut: Boolean = false,
    val enableClockInOut: Boolean = false,
    val isOffline: Boolean = false,
    val backgroundColor: Color = AppColors.background,
    val foregroundColor: Color = AppColors.foreground,
    val showOfflineInfo: Boolean = false,
    val showAuthenticationInfo: Boolean = false
) : StatusInfo {
    /**
     * Each StatusInfo member returns the field shown, and the names differ: since and duration
     * return colors. Renaming either side must keep this exact mapping.
     */
    override val label: String?
        get() = lastAuthenticatedDate
    override val isActive: Boolean
        get() = showOfflineInfo
    override val since: Color
        get() = foregroundColor
    override val detail: String?
        get() = offlineSinceDate
    override val duration: Color
        get() = backgroundColor
    override val isPaused: Boolean
        get() = showAuthenticationInfo
}
