/*
 * Builds one medication administration form and saves it for several scheduled administrations at
 * once. On creation it loads the branch's medication settings and the current user, then publishes
 * a blank form as the Loaded state of uiState. FormStateChanged events keep formState and uiState
 * in step. SubmitRequested validates formState and either saves one record per schedule, with
 * progress on saveResult, or puts the validation errors back into the Loaded state.
 */
package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEventTracker
import app.client.di.BulkRecordEvent
import app.factory2.MedicationSettingsLoader
import app.factory2.SaveMedicationAdministrationsUseCase
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.analytics.pendo.VelneNexEvent
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import flowadapter.toFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velnenex.form.VelneNexFormData
import velnenex.form.VelneNexFormDataErrors
import velnenex.state.VelneNexSaveState
import velnenex.state.RecordVelneNexFormState
import medication.ui.MedicationSchedule

/**
 * Records one shared form of medication administration data for several administrations at once.
 */
class RalsaVanBulkRecordViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val adminsUiData: List<MedicationSchedule>,
    private val client: ACClient,
    private val saveVelneNexUseCase: SaveMedicationAdministrationsUseCase,
    private val userConfigRepository: UserConfigRepository,
    private val getMedicationSettingsUseCase: MedicationSettingsLoader,
    private val analyticsEventTracker: AnalyticsEventTracker,
): ViewModel() {

    /**
     * Set from each user the load emits; its id is stamped on every saved record, so a submit
     * before the load finishes saves with a null user id.
     */
    private var currentUser: ACUser? = null

    // Latest form data; validated and saved when a submit is requested.
    private var formState = VelneNexFormData()

    /**
     * Starts Idle and becomes Loaded once the user arrives, or Error if loading the user fails.
     */
    private val mutableUiState = MutableStateFlow<RecordVelneNexFormState>(
        RecordVelneNexFormState.Idle
    )
    val uiState: StateFlow<RecordVelneNexFormState> = mutableUiState.asStateFlow()

    init {
        loadVelneNexBulkRecordInfo()
    }

    /**
     * Settings are fetched once before the user flow is collected; every later user emission
     * rebuilds a fresh form, replacing any edits made so far.
     */
    private fun loadVelneNexBulkRecordInfo() {
        viewModelScope.launch {
            val medicationSettings =
                getMedicationSettingsUseCase.getMedicationSettings(client.getBranchId().toInt())
            (userConfigRepository::loadUser).toFlow(
                onError = { exception ->
                    mutableUiState.value = RecordVelneNexFormState.Error(exception)
                }
            ).collect { user ->
                currentUser = user
                val recordVelneNexFormData =
                    VelneNexFormData.FACTORY.createNew(
                        administeredBy = user?.getFullName(),
                        medicationSettings = medicationSettings
                    )
                // Kept in step with the emitted state so that a submit validates exactly the form
                // the UI shows.
                formState = recordVelneNexFormData
                mutableUiState.emit(
                    RecordVelneNexFormState.Loaded(
                        recordVelneNexFormData = recordVelneNexFormData
                    )
                )
            }
        }
    }

    private fun saveAdmins(
        formData: VelneNexFormData,
        medsUiData: List<MedicationSchedule>
    ) {
        // Each schedule yields its own record from the same shared form, so three schedules give
        // three records that differ only in their schedule data; all are sent in a single execute
        // call.
        medsUiData.map { ralsaVan ->
            val updatedFormData = with(VelneNexFormData.FACTORY) { formData.withAdminUiData(
                adminUiData = ralsaVan
            ) }
            with(VelneNexFormData.FACTORY) { updatedFormData.toRalsaVan(
                userId = currentUser?.getId()
            ) }
        }.let { medicationAdministrations -> viewModelScope.launch { saveVelneNexUseCase.execute(medAdmins = medicationAdministrations).collect { mutableSaveResult.emit(value = it) } } }
    }

    /**
     * Stays Idle until a valid submit; afterwards it mirrors every state the save use case emits.
     */
    private val mutableSaveResult = MutableStateFlow<VelneNexSaveState>(VelneNexSaveState.Idle)
    val saveResult: StateFlow<VelneNexSaveState> = mutableSaveResult.asStateFlow()

    fun onEvent(event: BulkRecordEvent) {
        if (event is BulkRecordEvent.SubmitRequested) {
            // Tracked before validation, so failed attempts are counted as well.
            analyticsEventTracker.track(VelneNexEvent.clickedSaveMultipleAdmin(adminsUiData.size))
            formState.let {
                // Errors are computed on a copy; formState itself never stores them.
                it.copy(
                    errors = VelneNexFormDataErrors.create(it)
                )
            }.let { updatedState ->
                if (updatedState.errors.noStatusOrCustomErrors) {
                    // The form is saved as it is, without the computed errors attached.
                    saveAdmins(formData = formState, medsUiData = adminsUiData)
                } else {
                    analyticsEventTracker.track(
                        VelneNexEvent.errorSavingMultipleAdmin("Local validation error: ${updatedState.errors}")
                    )
                    // Errors are shown only while the form is Loaded; in Idle or Error states
                    // nothing changes.
                    mutableUiState.update {
                        if (it is RecordVelneNexFormState.Loaded) {
                            it.copy(
                                recordVelneNexFormData = updatedState
                            )
                        } else it
                    }
                }
            }
        } else if (event is BulkRecordEvent.FormStateChanged) {
            mutableUiState.update {
                if (it is RecordVelneNexFormState.Loaded) {
                    it.copy(
                        recordVelneNexFormData = event.formData
                    )
                } else it
            }
            // Stored even when the UI is not Loaded, so the next submit still sees the latest
            // edits.
            formState = event.formData
        }
    }

    /**
     * Creates the ViewModel from the per-screen saved state and schedule list; the other
     * dependencies come from the implementation.
     */
    interface Factory {
        fun create(
            savedStateHandle: SavedStateHandle,
            adminsUiData: List<MedicationSchedule>,
        ): RalsaVanBulkRecordViewModel
    }
}
