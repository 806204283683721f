/*
 * Holds the details state for one planned administration and fills it from a stream of the
 * client's risks. On creation it collects that stream in viewModelScope. A success becomes Loaded
 * with the fixed administration data and the allergies extracted from the risks. An error becomes
 * Error, and any other result sets the state back to Loading. The screen reads uiState, which
 * starts at Loading.
 */
package medication.administration.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.injection3.AllergyExtractor
import app.injection3.RiskUseCase
import app.injection3.riskUiStream
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medication.ui.MedicationSchedule
import result.AsyncResult
import velnenex.state.AdministrationUiState

/**
 * Details of one planned (or as-needed) administration before it is recorded, with the client's
 * allergies when the user may view risk assessments.
 */
class PlannedRalsaVanDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val adminUiData: MedicationSchedule,
    private val client: ACClient,
    private val getRisks: RiskUseCase,
    private val userConfigRepository: UserConfigRepository,
) : ViewModel() {

    /**
     * Runtime arguments only; PlannedRalsaVanDetailsPresenterFactory implements this, and the
     * module supplies the use case and repository.
     */
    interface Factory {
        fun create(
            savedStateHandle: SavedStateHandle,
            adminUiData: MedicationSchedule,
            client: ACClient,
        ): PlannedRalsaVanDetailsViewModel
    }

    private val mutableUiState = MutableStateFlow<AdministrationUiState>(AdministrationUiState.Loading)
    val uiState: StateFlow<AdministrationUiState> = mutableUiState.asStateFlow()

    /**
     * Read once, when init first uses it, and then kept for the view model's life, so a later
     * permission change is not seen here.
     */
    private val canViewRisks by lazy {
        userConfigRepository.getUserPermissions().clinicalPermission("risk_assessment").view()
    }

    init {
        viewModelScope.launch {
            // client.id is converted with toInt(). Collection lasts until the stream completes or
            // viewModelScope is cancelled, and each emission replaces the previous state.
            riskUiStream(client.id.toInt(), canViewRisks, getRisks).collect { risk ->
                mutableUiState.value = when (risk) {
                    is AsyncResult.SuccessResult -> AdministrationUiState.Loaded(
                        adminUiData = adminUiData,
                        allergyData = AllergyExtractor().extractAllergies(risk.data),
                    )
                    is AsyncResult.ErrorResult -> AdministrationUiState.Error(risk.exception)
                    else -> AdministrationUiState.Loading
                }
            }
        }
    }
}
