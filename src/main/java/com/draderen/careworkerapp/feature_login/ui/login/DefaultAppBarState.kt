/*
 * Holds fixed app bar display values and exposes them through the StatusInfo interface. The
 * defaults describe a bar that is authenticated, connected and online, with clock-in/out hidden
 * and no info rows shown.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.ui.graphics.Color
import app.clock.StatusInfo
import ui.theme.AppColors

data class DefaultAppBarState(
    val offlineSinceDate: String? = null,
    val lastAuthenticatedDate: String? = null,
    val isAuthenticated: Boolean = true,
    val isConnected: Boolean = true,
    val showClockInOut: Boolean = false,
    val enableClockInOut: Boolean = false,
    val isOffline: Boolean = false,
    override val backgroundColor: Color = AppColors.defaultBackgroundColor(),
    val foregroundColor: Color = AppColors.defaultForegroundColor(),
    val showOfflineInfo: Boolean = false,
    val showAuthenticationInfo: Boolean = false,
) : StatusInfo {
    /**
     * The StatusInfo label is the offline-since text, which is null by default.
     */
    override val label: String? get() { return offlineSinceDate }
    override val contentColor: Color get() { return foregroundColor }
    /**
     * isActive follows showOfflineInfo, not isOffline, so setting isOffline alone leaves it false.
     */
    override fun isActive(): Boolean { return showOfflineInfo }
    override val authenticationLabel: String? get() { return lastAuthenticatedDate }
    /**
     * isPaused follows showAuthenticationInfo and goes with authenticationLabel, which comes from
     * lastAuthenticatedDate.
     */
    override fun isPaused(): Boolean { return showAuthenticationInfo }
}
