/*
 * Ignores every clock-in/out state it is given, as the default onEvent.
 */
package ui.location_dialog

import app.location.ClockInOutState

internal object IgnoreStateCallback : (ClockInOutState) -> Unit {
    override fun invoke(state: ClockInOutState) {}
}
