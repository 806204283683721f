package app.session

import androidx.compose.ui.graphics.Color
import app.clock.ClockState
import app.clock.StatusInfo
import attendance.ClockStatus

/**
 * The values in the body are fixed from the parameters at construction, and copy() recomputes
 * them. actionable is true only when authenticated but not connected, and readOnly only when not
 * authenticated.
 */
data class VisitAppBarState(
  val status: ClockState = ClockState.DEFAULT,
  val offlineSinceDate: String? = null,
  val lastAuthenticatedDate: String? = null,
  val isAuthenticated: Boolean = true,
  val isConnected: Boolean = true,
  val showClockInOut: Boolean = false,
  val enableClockInOut: Boolean = false,
  val bannerState: ClockStatus? = null) : StatusInfo {

  /**
   * Background display color
   */
  override val backgroundColor: Color = status.backgroundColor

  /**
   * Text color
   */
  val textColor: Color = status.textColor

  override val contentColor: Color get() = textColor
  /**
   * Status is offline, clocked in or not
   */
  val offline: Boolean = status == ClockState.OFFLINE || status == ClockState.OFFLINE_CLOCKED_IN
  /**
   * User is authenticated but has no network connection
   */
  val actionable = isAuthenticated && !isConnected
  /**
   * User is not authenticated
   */
  val readOnly = !isAuthenticated

  /**
   * The offline bar (offline since) shows while offline; the authentication bar (last
   * authenticated) while the user is not authenticated.
   */
  override val label: String? get() = offlineSinceDate

  override val authenticationLabel: String? get() = lastAuthenticatedDate

  override fun isActive(): Boolean = offline

  override fun isPaused(): Boolean = readOnly
}
