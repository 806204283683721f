package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.ui.graphics.Color
import app.clock.StatusInfo
import ui.theme.AppColors

/**
 * The defaults describe an authenticated, connected, online bar in default colours, with clock
 * in/out and all status info hidden. Callers override only the fields that differ.
 */
data class DefaultAppBarState(
    val offlineSinceDate: String? = null,
    val lastAuthenticatedDate: String? = null,
    val isAuthenticated: Boolean = true,
    val isConnected: Boolean = true,
    val showClockInOut: Boolean = false,
    val enableClockInOut: Boolean = false,
    val isOffline: Boolean = false,
    val backgroundColor: Color = AppColors.defaultBackgroundColor(),
    val foregroundColor: Color = AppColors.defaultForegroundColor(),
    val showOfflineInfo: Boolean = false,
    val showAuthenticationInfo: Boolean = false,
) : StatusInfo {
    override fun getLabel(): String? { return lastAuthenticatedDate }
    override fun getSince(): Color { return foregroundColor }
    override fun isActive(): Boolean { return showOfflineInfo }
    override fun getDetail(): String? { return offlineSinceDate }
    override fun isPaused(): Boolean { return showAuthenticationInfo }
    override fun getDuration(): Color { return backgroundColor }
}
