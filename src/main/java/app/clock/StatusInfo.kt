package app.clock

import androidx.compose.ui.graphics.Color

/**
 * Read-only view of the status shown under the app bar: the offline bar (shown while isActive,
 * with label) and the authentication bar (shown while isPaused, with authenticationLabel), and the
 * bar's colors.
 */
interface StatusInfo {
    val label: String?

    val authenticationLabel: String?

    val backgroundColor: Color

    val contentColor: Color

    fun isPaused(): Boolean

    fun isActive(): Boolean
}
