/*
 * Runs the editing of one completed medication administration. On creation it loads the client
 * branch's medication settings, builds form data from the completed record and publishes a Loaded
 * form state. Field changes replace both the Loaded state's form data and a private copy. On
 * dismiss that copy is validated: if there are no status or reason errors, it is turned into an
 * updated record and saved, and each save state is mapped onto footerState. Otherwise the errors
 * are written into the form. A field change that arrives before loading finishes updates only the
 * private copy, and the load then overwrites it.
 */
package app.velnenex

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draderen.careworkerapp.analytics.pendo.VelneNexEvent
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import analytics.AnalyticsEventTracker
import app.factory2.MedicationSettingsLoader
import app.factory2.SaveMedicationAdministrationsUseCase
import app.user.config2.UserConfigRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velnenex.form.VelneNexFormData
import velnenex.form.VelneNexFormDataErrors
import velnenex.state.AdminUiFormState
import velnenex.state.AdminUiSaveResult
import velnenex.state.VelneNexSaveState
import medication.ui.CompletedAdminUiData

class EditRalsaVanViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val completedAdminUiData: CompletedAdminUiData,
    private val client: ACClient,
    private val saveVelneNexUseCase: SaveMedicationAdministrationsUseCase,
    private val userConfigRepository: UserConfigRepository,
    private val getMedicationSettingsUseCase: MedicationSettingsLoader,
    private val analyticsEventTracker: AnalyticsEventTracker,
) : ViewModel() {

    /**
     * Latest form data, kept apart from uiState so that dismiss can validate it whatever the UI
     * state is. It holds defaults until loading completes.
     */
    private var editState = VelneNexFormData()

    /**
     * Stays Idle until the load emits Loaded. Events only ever change a Loaded state.
     */
    private val uiStateFlow = MutableStateFlow<AdminUiFormState>(AdminUiFormState.Idle)
    val uiState: StateFlow<AdminUiFormState> = uiStateFlow.asStateFlow()

    /**
     * Save progress for the footer. It stays Idle until a save is started.
     */
    private val footerStateFlow =
        MutableStateFlow<AdminUiSaveResult>(AdminUiSaveResult.Idle)
    val footerState = footerStateFlow.asStateFlow()

    init {
        loadEditVelneNexInfo()
    }

    fun onEvent(event: EditVelneNexEvent) {
        when (event) {
            is EditVelneNexEvent.DismissEvent -> {
                // Tracked on every dismiss before validation, so failed edit attempts are counted
                // too.
                analyticsEventTracker.track(VelneNexEvent.editedAdmin())
                val formData = editState
                val validatedFormData = formData.copy(
                    errors = VelneNexFormDataErrors.create(formData)
                )
                if (validatedFormData.errors.noAdminOrReasonErrors) {
                    // Saves the form data without the computed errors attached. Only data free of
                    // status and reason errors reaches the save (the edit has no dosage fields).
                    editVelneNex(editState)
                } else {
                    // The whole error set is logged as text, and then shown in the form so the
                    // user can correct it.
                    analyticsEventTracker.track(
                        VelneNexEvent.errorEditingAdmin(
                            error = "Local validation error: ${validatedFormData.errors}"
                        )
                    )
                    // If loading has not finished, the state is still Idle and these errors are
                    // not shown.
                    uiStateFlow.update {
                        if (it is AdminUiFormState.Loaded) {
                            it.copy(velneNexFormData = validatedFormData)
                        } else it
                    }
                }
            }

            is EditVelneNexEvent.OnFieldChanged -> {
                uiStateFlow.update {
                    if (it is AdminUiFormState.Loaded) {
                        it.copy(velneNexFormData = event.velneNexFormData)
                    } else it
                }

                // Kept in step with the Loaded state so that a later dismiss validates exactly
                // what the user sees.
                editState = event.velneNexFormData
            }
        }
    }


    /**
     * Combines the original completed record with the current form data and user id into one
     * updated record, then saves it as a one-element list.
     */
    private fun editVelneNex(formData: VelneNexFormData) {
        val userId = userConfigRepository.getId()
        val ralsaVan =
            with(VelneNexFormData.FACTORY) {
                formData.updateRalsaVan(completedAdminUiData.velneNex, userId)
            }

        // Each save that passes validation starts its own collection. It is cancelled if the view
        // model is cleared.
        viewModelScope.launch {
            saveVelneNexUseCase.execute(listOf(ralsaVan))
                .collect {
                    // Saving maps to Cleared. Saved carries completed UI data rebuilt from the
                    // form data, with the user id read again.
                    val result =
                        when (it) {
                            is VelneNexSaveState.Saved -> AdminUiSaveResult.Saved(
                                with(VelneNexFormData.FACTORY) {
                                    formData.updateCompletedUiData(
                                        completedUiData = completedAdminUiData,
                                        userId = userConfigRepository.getId()
                                    )
                                }
                            )
                            is VelneNexSaveState.Error -> AdminUiSaveResult.Error(it.error)
                            VelneNexSaveState.Idle -> AdminUiSaveResult.Idle
                            VelneNexSaveState.Saving -> AdminUiSaveResult.Cleared
                        }

                    // footerState is a StateFlow, so a result equal to the current value is not
                    // delivered again.
                    footerStateFlow.emit(result)
                }
        }
    }

    private fun loadEditVelneNexInfo() {
        viewModelScope.launch {
            // Settings are looked up for the client's branch and shape how the form is built.
            val medSettings =
                getMedicationSettingsUseCase.getMedicationSettings(client.branchId.toInt())
            val velneNexFormData = with(VelneNexFormData.FACTORY) {
                fromCompletedUiData(completedAdminUiData, medSettings)
            }

            // Set before Loaded is emitted, so any event reacting to Loaded finds matching data
            // here.
            editState = velneNexFormData

            uiStateFlow.emit(
                AdminUiFormState.Loaded(
                    completedAdminUiData,
                    velneNexFormData
                )
            )
        }

    }


    /**
     * Creation takes only a SavedStateHandle; every other dependency comes from whatever
     * implements the factory.
     */
    interface ViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle): EditRalsaVanViewModel
    }
}
