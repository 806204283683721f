package app.session

import androidx.compose.ui.graphics.Color
import app.clock.StatusInfo
import attendance.ClockStatus

/**
 * The values in the body are fixed from the parameters at construction, and copy() recomputes
 * them. actionable is true only when authenticated but not connected, and readOnly only when not
 * authenticated.
 */
data class VisitAppBarState(
  val status: LoginContent = LoginContent.DEFAULT,
  override val offlineSinceDate: String? = null,
  override val lastAuthenticatedDate: String? = null,
  override val isAuthenticated: Boolean = true,
  override val isConnected: Boolean = true,
  override val showClockInOut: Boolean = false,
  override val enableClockInOut: Boolean = false,
  val bannerState: ClockStatus? = null) : StatusInfo {

  /**
   * Background display color
   */
  override val backgroundColor: Color = status.backgroundColor

  /**
   * Text color
   */
  override val textColor: Color = status.textColor
  /**
   * Status is offline, clocked in or not
   */
  val offline: Boolean = status == LoginContent.OFFLINE || status == LoginContent.OFFLINE_CLOCKED_IN
  /**
   * User is authenticated but has no network connection
   */
  override val actionable = isAuthenticated && !isConnected
  /**
   * User is not authenticated
   */
  override val readOnly = !isAuthenticated
}
