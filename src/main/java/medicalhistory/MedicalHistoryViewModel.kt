/*
 * Loads a client's medical history documents and exposes the outcome to the UI as a state flow.
 * Construction reads the client session from saved state, configures the data source with its
 * client id, the active flag and a search term, then starts one load. The flow starts in Loading.
 * The first document's diagnosis history, when present, moves it to Success, and a failure moves
 * it to Error.
 */
package medicalhistory

import adapter.ClinicalAdapter
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument
import app.session.ClientSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.data.model.PagedList

class MedicalHistoryViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val medHistoryDatasource: ClinicalAdapter<ACMedicalHistoryDocument>,
) : ViewModel() {

    interface MedicalHistoryViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle): MedicalHistoryViewModel
    }

    // The client session is required to be passed in through the saved state.
    @OptIn(SavedStateHandleSaveableApi::class)
    private val clientData: ClientSession by savedStateHandle.saveable {
        // checkNotNull throws IllegalStateException when the entry is missing, so construction
        // fails. saveable keeps the value in the handle across recreation.
        mutableStateOf(checkNotNull(savedStateHandle.get<ClientSession>("extra_client_session")))
    }

    private val _uiState = MutableStateFlow(MedicalHistoryUiState(state = MedicalHistoryState.Loading))
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * init runs after _uiState is initialised, so a callback can set the state.
     */
    init {
        medHistoryDatasource.setClientIdInternal(clientData.clientId)
        medHistoryDatasource.setActive(true)
        medHistoryDatasource.setSearch("medical_history")
        loadMedicalHistory()
    }

    private fun loadMedicalHistory() {
        medHistoryDatasource.load(object : ListCallback<ACMedicalHistoryDocument> {
            override fun onSuccess(holder: PagedList<ACMedicalHistoryDocument>) {
                // With no document, or a null diagnosis history, the state stays Loading.
                holder.first?.let {
                    if (it.getMedicalDiagnosisHistory() != null) {
                        _uiState.value = MedicalHistoryUiState(MedicalHistoryState.Success(it.getMedicalDiagnosisHistory()))
                    }
                }
            }

            override fun error(throwable: Throwable) {
                _uiState.value = MedicalHistoryUiState(MedicalHistoryState.Error(throwable))
            }
        })
    }
}
