package employeenames

import app.medication.details.EmployeeNamesUiData

/**
 * The names of the employees who entered and last updated a medication, while they load.
 */
sealed interface EmployeeNamesState {
    object LoadingState : EmployeeNamesState

    data class LoadedState(val employeeNamesUiData: EmployeeNamesUiData) : EmployeeNamesState

    data class ErrorState(val exception: Throwable) : EmployeeNamesState
}
