package visitdetail

sealed class ClockState {

    /**
     * No clock in or out has started on the hub yet.
     */
    data object NotStarted : ClockState()

    data object ClockInInProgress : ClockState()

    data object ClockOutInProgress : ClockState()

    data object ClockedIn : ClockState()

    /**
     * Defaults to false, which is also the starting value in WorkSessionUiState.
     */
    data class ClockedOut(val closeOnFinish: Boolean = false) : ClockState()
}
