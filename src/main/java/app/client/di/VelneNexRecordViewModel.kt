package app.client.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.draderen.careworkerapp.analytics.pendo.VelneNexEvent
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.user.ACUser

import analytics.AnalyticsEventTracker

import app.factory2.MedicationSettingsLoader
import app.factory2.SaveMedicationAdministrationsUseCase
import app.injection3.AllergyExtractor
import app.injection3.RiskUseCase
import app.injection3.riskUiStream
import app.user.config2.UserConfigRepository

import flowadapter.toFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import velnenex.form.VelneNexFormData
import velnenex.form.VelneNexFormDataErrors
import velnenex.state.AdminFormState
import velnenex.state.VelneNexSaveState

import medication.ui.MedicationSchedule

import result.AsyncResult

/**
 * Drives the form for recording a medication administration for one client: it loads the user,
 * risk data and medication settings when created, exposes the form through uiStateFlow, and
 * reports each save attempt through saveStateFlow.
 */
class VelneNexRecordViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val adminUiData: MedicationSchedule,
    private val client: ACClient,
    private val saveVelneNexUseCase: SaveMedicationAdministrationsUseCase,
    private val getRisks: RiskUseCase,
    private val userConfigRepository: UserConfigRepository,
    private val getMedicationSettingsUseCase: MedicationSettingsLoader,
    private val analyticsEventTracker: AnalyticsEventTracker,
): ViewModel() {

    /**
     * Set only when a Loaded state is built, so a save made before loading finishes passes a null
     * id to toRalsaVan.
     */
    private var currentUser: ACUser? = null

    /**
     * Holds the latest form data and is read by SubmitRequested; FormStateChanged and the building
     * of a Loaded state replace it.
     */
    private var formState: VelneNexFormData = VelneNexFormData()

    /**
     * Starts as Idle; the load pipeline and onEvent both write to it, and the last write wins.
     */
    private val uiState = MutableStateFlow<AdminFormState>(AdminFormState.Idle)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Forwards each value the save use case emits, so a single save can produce several states in
     * sequence.
     */
    private val saveState = MutableStateFlow<VelneNexSaveState>(VelneNexSaveState.Idle)
    val saveStateFlow = saveState.asStateFlow()

    /**
     * The permission lookup runs on the first buildRiskFlow call and is then cached for the life
     * of this ViewModel.
     */
    private val canViewRisks by lazy { userConfigRepository.getUserPermissions().clinicalPermission("risk_assessment").run { view() } }

    companion object {
        const val DEFAULT_LIST_SIZE = 8
    }

    /**
     * Creation takes only the saved state handle and the schedule for each instance; the other
     * constructor arguments are not parameters here.
     */
    interface Factory {
        fun create(
            savedStateHandle: SavedStateHandle,
            adminUiData: MedicationSchedule,
        ): VelneNexRecordViewModel
    }

    init {
        // Loading starts as soon as the ViewModel is constructed, so collectors first see Idle and
        // then the combined result.
        loadVelneNexRecordInfo()
    }

    private fun isRiskViewable(): Boolean = canViewRisks

    private fun buildRiskFlow(): Flow<AsyncResult<List<ACRisk>>> =
        riskUiStream(client.id.toInt(), isRiskViewable(), getRisks)

    private fun loadVelneNexRecordInfo() {
        viewModelScope.launch {

            // Settings are fetched once before the flows are combined, and every Loaded state
            // built afterwards reuses them.
            val settings = getMedicationSettingsUseCase.getMedicationSettings(client.branchId.toInt())

            // The user is delivered through a callback-based API, adapted to a flow
            combine(
                userConfigRepository::loadUser.toFlow({
                    // A user-loading failure writes Error directly, but a later combined emission
                    // can overwrite it.
                    uiState.value = AdminFormState.Error(it)
                }),
                buildRiskFlow()
            ) { currentUser, risk ->
                when (risk) {
                    is AsyncResult.ErrorResult<List<ACRisk>> -> AdminFormState.Error(error = risk.exception)
                    is AsyncResult.LoadingResult<List<ACRisk>> -> AdminFormState.Idle
                    is AsyncResult.SuccessResult<List<ACRisk>> -> {
                        // Combine emits only after both flows have emitted at least once. For
                        // example, a Loading risk result maps to Idle, and a later Success with a
                        // non-null user maps to Loaded.
                        currentUser?.let {
                            this@VelneNexRecordViewModel.currentUser = currentUser
                            // Allergy data is taken from the same risk list that made this branch
                            // succeed.
                            val allergyFindings = AllergyExtractor().extractAllergies(risk.data)

                            return@combine AdminFormState.Loaded(
                                adminUiData,
                                allergyData = allergyFindings,
                                VelneNexFormData.FACTORY.fromUiData(adminUiData, currentUser, settings).apply {
                                    // formState is set only here, when a Loaded state is built; a
                                    // submit before loading finishes works on the default
                                    // VelneNexFormData().
                                    this@VelneNexRecordViewModel.formState = this
                                })
                        } ?: return@combine AdminFormState.Error(Exception("Failed to fetch user info"))
                    }
                    else -> AdminFormState.Idle
                }
            }.collect {
                // Each combined state replaces the UI state, so a later Loading risk emission
                // resets the screen to Idle.
                uiState.emit(it)
            }
        }
    }

    /**
     * Builds one message from the current errors and picks the unplanned or single event from the
     * PRN flag.
     */
    private fun trackValidationError(isPrn: Boolean, formState: VelneNexFormData) {
        formState.errors.let { errors ->
            val message = "Local validation error: $errors"
            if (isPrn) {
                analyticsEventTracker.track(VelneNexEvent.errorSavingUnplannedAdmin(message))
            } else {
                analyticsEventTracker.track(VelneNexEvent.errorSavingSingleAdmin(message))
            }
        }
    }
    /**
     * Records the save click, and is called before validation runs, so it is logged even when
     * validation fails.
     */
    private fun trackSaveResult(prn: Boolean) {
        if (prn) {
            analyticsEventTracker.track(VelneNexEvent.clickedSaveUnplannedAdmin())
        } else {
            analyticsEventTracker.track(VelneNexEvent.clickedSaveSingleAdmin())
        }
    }

    private fun saveVelneNex(formState: VelneNexFormData) {
        // The item is built synchronously from the given form data before the coroutine starts.
        val newVelneNex = with(VelneNexFormData.FACTORY) { formState.toRalsaVan(currentUser?.id) }
        viewModelScope.launch {
            saveVelneNexUseCase.execute(listOf(newVelneNex))
                .collect {
                    saveState.emit(it)
                }
        }
    }

    /**
     * Applies a UI event: submitting validates and then saves, form changes are mirrored into both
     * stores, and tab selection is only tracked.
     */
    fun onEvent(event: BulkRecordEvent) {
        when (event) {
            is BulkRecordEvent.SubmitRequested -> {
                trackSaveResult(formState.isPRN)
                // Errors are recomputed from the stored form data. Only the UI gets this copy, and
                // the save uses the original formState.
                val formStateHasError = formState.copy(errors = VelneNexFormDataErrors.create(formState))
                if (formStateHasError.errors.noErrors) {
                    saveVelneNex(formState)
                } else {
                    trackValidationError(formState.isPRN, formStateHasError)
                    // If the state is not Loaded, nothing changes, so the errors are not shown.
                    uiState.update {
                        when (it) {
                            is AdminFormState.Loaded -> it.copy(recordVelneNexFormData = formStateHasError)
                            else -> it
                        }
                    }
                }
            }

            is BulkRecordEvent.FormStateChanged -> {
                uiState.update {
                    when (it) {
                        is AdminFormState.Loaded -> it.copy(recordVelneNexFormData = event.formData)
                        else -> it
                    }
                }
                // formState is updated even when the UI is not Loaded, so the next submit
                // validates the newest data.
                formState = event.formData
            }

            is BulkRecordEvent.TabSelected -> when (event.index) {
                // Only tab index 1 sends an analytics event; every other index is ignored.
                1 -> analyticsEventTracker.track(VelneNexEvent.enteredSingleAdminPage("single_admin"))
            }
        }
    }
}
