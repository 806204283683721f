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
    override val backgroundColor: Color = AppColors.background,
    val foregroundColor: Color = AppColors.foreground,
    val showOfflineInfo: Boolean = false,
    val showAuthenticationInfo: Boolean = false
) : StatusInfo {
    /**
     * The offline bar shows the offline-since date while showOfflineInfo is set, the
     * authentication bar the last authentication date while showAuthenticationInfo is set.
     */
    override val label: String?
        get() = offlineSinceDate
    override fun isActive(): Boolean = showOfflineInfo
    override val contentColor: Color
        get() = foregroundColor
    override val authenticationLabel: String?
        get() = lastAuthenticatedDate
    override fun isPaused(): Boolean = showAuthenticationInfo
}
