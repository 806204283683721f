package ralsavan.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.factory2.EmployeeNameUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medication.ui.CompletedAdminUiData
import velnenex.state.AdminDetailState

/**
 * Holds one completed administration for its details screen, and the name of the employee who
 * administered it, looked up once per administration.
 */
class RalsaVanDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val getEmployeeName: EmployeeNameUseCase,
) : ViewModel() {

    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): RalsaVanDetailsViewModel
    }

    private val mutableDetails = MutableStateFlow<AdminDetailState>(AdminDetailState.Idle)
    val prescriptionAdministrationDetails: StateFlow<AdminDetailState> = mutableDetails.asStateFlow()

    private val mutableAdministeredBy = MutableStateFlow<RalsaVanDetailsState>(RalsaVanDetailsState.Loading)
    val ralsaVanDetailsState: StateFlow<RalsaVanDetailsState> = mutableAdministeredBy.asStateFlow()

    private var employeeNameJob: Job? = null

    /**
     * Called on every recomposition of the details destination, so the same administration again
     * changes nothing and starts no new lookup.
     */
    fun setCompletedAdmin(completedAdmin: CompletedAdminUiData) {
        if ((mutableDetails.value as? AdminDetailState.Loaded)?.adminUiData == completedAdmin) return
        mutableDetails.value = AdminDetailState.Loaded(completedAdmin)
        employeeNameJob?.cancel()
        val employeeId = completedAdmin.administeredUserId
        // -1 means no administering user is known.
        if (employeeId == -1) {
            mutableAdministeredBy.value = RalsaVanDetailsState.Empty
            return
        }
        mutableAdministeredBy.value = RalsaVanDetailsState.Loading
        employeeNameJob = viewModelScope.launch {
            mutableAdministeredBy.value = try {
                RalsaVanDetailsState.Loaded(getEmployeeName.getEmployeeName(employeeId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                RalsaVanDetailsState.Error
            }
        }
    }
}
