package visitdetail

internal sealed class ClockState {

    data object ClockInInProgress : ClockState()

    data object ClockOutInProgress : ClockState()

    data object ClockedIn : ClockState()

    /**
     * Defaults to false, which is also the starting value in WorkSessionUiState.
     */
    data class ClockedOut(val closeOnFinish: Boolean = false) : ClockState()
}
