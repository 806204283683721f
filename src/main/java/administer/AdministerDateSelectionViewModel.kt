package administer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.factory2.MedicationSettingsLoader
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import velnenex.state.AdminUiLoadResult
import medication.ui.UnplannedAdminUiData

/**
 * ViewModel for the date selection screen in the medication administration flow.
 * Its responsibility is to provide the initial [UnplannedAdminUiData] state and handle date selection.
 */
class AdministerDateSelectionViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted private val medication: Medication,
    private val client: ACClient,
    private val getMedicationSettingsUseCase: MedicationSettingsLoader
) : ViewModel() {

    /**
     * Both are assigned only inside the init coroutine, so onEvent must not run before uiState
     * first becomes Loaded; reading them earlier throws.
     */
    private lateinit var medicationSettings: MedicationSettings
    private lateinit var administerUiData: UnplannedAdminUiData

    /**
     * Stays Idle until the settings load in init finishes; only then does it become Loaded.
     */
    private val _uiState = MutableStateFlow<AdminUiLoadResult>(AdminUiLoadResult.Idle)
    val uiState: StateFlow<AdminUiLoadResult>
        get() = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            medicationSettings = getMedicationSettingsUseCase.getMedicationSettings(client.branchId.toInt())
            administerUiData =
                UnplannedAdminUiData.FACTORY.create(medication, medicationSettings = medicationSettings)
            _uiState.value = AdminUiLoadResult.Loaded(administerUiData)
        }
    }

    /** Handles events from the UI layer related to date selection. */
    fun onEvent(event: AdministerDateSelectionEvent) {
        when (event) {
            is AdministerDateSelectionEvent.DateSelected -> {
                // Copies from the defaults built in init, not from the last emitted state, so each
                // selection replaces only the administration date and administerUiData itself never changes.
                val updatedData = administerUiData.copy(administrationDate = event.date)
                _uiState.value = AdminUiLoadResult.Loaded(updatedData)
            }
            else -> {
                // This ViewModel only handles DateSelected; other events are ignored.
            }
        }
    }

    /**
     * Factory interface for creating instances of [AdministerDateSelectionViewModel].
     */
    @AssistedFactory
    interface Factory {
        /**
         * The caller supplies medication and savedStateHandle; client and the settings loader come
         * from injection.
         */
        fun create(
            medication: Medication,
            savedStateHandle: SavedStateHandle
        ): AdministerDateSelectionViewModel
    }
}
