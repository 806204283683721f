/*
 * Bundles a version string, server name and clock state into one immutable value.
 */
package app.config2

import app.clock.ClockState

data class ConfigUiData(
    val appVersion: String,
    val serverName: String,
    val appBarState: ClockState
)
