/*
 * Builds the state for the client identification screen by combining a diagnosis stream and a risk
 * stream for the session's client. Each combined pair becomes Loading, Error or Loaded and is
 * pushed into a StateFlow that the UI reads. Loading starts from init, and the risk-assessment
 * view permission is read once, when the risk stream is first built.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import client.ui.ClientUiData
import app.injection3.AllergyExtractor
import app.injection3.DiagnosisMapper
import app.injection3.RiskUseCase
import app.injection3.riskUiStream
import app.session.ClientSession
import app.factory2.MedicalHistoryUseCase
import app.factory2.diagnosisUiStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import result.AsyncResult
import app.user.config2.UserConfigRepository

@Suppress("UnusedPrivateProperty")
class ClientIdentificationViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val clientSession: ClientSession,
    private val getDiagnosisUseCase: MedicalHistoryUseCase,
    private val getRisks: RiskUseCase,
    private val userConfigRepository: UserConfigRepository
) : ViewModel() {

    /**
     * Starts as Loading, so collectors see Loading before either stream has emitted.
     */
    private val _state = MutableStateFlow<ClientIdentificationState>(ClientIdentificationState.Loading)
    val uiState = _state.asStateFlow()

    /**
     * Lazy, so the permission lookup runs only when loadClientIdentificationInfo first builds the
     * risk stream, and its result is reused after that.
     */
    private val canViewRiskAssessment by lazy {
        userConfigRepository
            .getUserPermissions()
            .clinicalPermission("risk_assessment")
            .view()
    }

    /**
     * The collection runs in viewModelScope, so it stops when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch { loadClientIdentificationInfo() }
    }

    private fun loadClientIdentificationInfo() {
        viewModelScope.launch {
            // combine emits nothing until both streams have emitted, then re-evaluates with the
            // latest of each. A diagnosis Error or Loading wins over any risk state: diagnosis
            // Loading with risks Error gives Loading. A null exception becomes a generic "Unknown
            // error".
            diagnosisUiStream(clientSession.clientId, getDiagnosisUseCase)
                .combine(riskUiStream(clientSession.clientId, canViewRiskAssessment, getRisks)) { diagnosis, risks ->
                    when (diagnosis) {
                        is AsyncResult.ErrorResult -> ClientIdentificationState.Error(
                            diagnosis.exception ?: Exception("Unknown error")
                        )
                        is AsyncResult.LoadingResult -> ClientIdentificationState.Loading
                        is AsyncResult.SuccessResult -> {
                            // This branch is reached only after the diagnosis has succeeded, so
                            // the risk result alone decides the state.
                            when (risks) {
                                is AsyncResult.ErrorResult -> ClientIdentificationState.Error(
                                    risks.exception ?: Exception("Unknown error")
                                )
                                is AsyncResult.LoadingResult -> ClientIdentificationState.Loading
                                is AsyncResult.SuccessResult -> {
                                    // Client data is re-read from the session on each emission,
                                    // and a new extractor and mapper are built each time.
                                    ClientIdentificationState.Loaded(
                                        client = ClientUiData.fromClientSession(clientSession),
                                        allergies = AllergyExtractor().extractAllergies(risks.data),
                                        diagnosis = DiagnosisMapper().toDiagnosisNames(diagnosis.data)
                                    )
                                }
                            }
                        }
                    }
                }
                .collect { _state.emit(it) }
        }
    }

    /**
     * Callers pass only the handle and the session.
     */
    interface Factory {
        fun create(
            savedStateHandle: SavedStateHandle,
            clientSession: ClientSession
        ): ClientIdentificationViewModel
    }
}
