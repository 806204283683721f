/*
 * Holds work-session clock state; starts clocked out, clock-in flags off.
 */
package visitdetail

data class WorkSessionUiState(
    val state: ClockState = ClockState.ClockedOut(),
    val clockInAllowed: Boolean = false,
    val clockInBannerEnabled: Boolean = false
)
