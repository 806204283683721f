/*
 * Runs the detail screen for one medication of one client and exposes its state through three
 * StateFlows: screen details, creator and updater names, and administration history. Construction
 * loads the branch's medication settings, publishes the details, and then starts the paged history
 * load; the name lookup runs alongside it. UI events arrive through onEvent and either open forms
 * or monograph pages through the onVelneNexEvent callback, or change status, edit discrepancies
 * and archive. After each change the screen is rebuilt from a copied Medication instead of being
 * fetched again. medSettings is assigned only by the settings load, so every path that reads it
 * depends on that load having finished first.
 */
package medicationdetails

import admin.history.ui.UiState
import medication.ui.CompletedAdminUiData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsSink
import app.administration.mode.MedicationAdminNav
import app.factory2.EmployeeNamesUseCase
import app.factory2.MedicationDiscrepancyReporter
import app.factory2.MedicationRefresher
import app.factory2.MedicationSettingsLoader
import app.factory2.MedicationUpdater
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.medication.details.AdministrationHistoryUiData
import app.medication.details.EmployeeNamesUiData
import app.medication.details.MedicationDetailsUiData
import app.net.json.Form2SubmissionMapper
import app.res.ids.Strings
import app.session.di.GetAdministrationsUseCase
import app.text.util.KeyStringMatcher
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationDiscrepancy
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.careworkerapp.data_legacy.model.medication.toLabelMap
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACRalsaVanPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACMedicationPermissions
import com.draderen.core.data.validation.ACDataValidationException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medicationdetails2.MedicationDetailsState
import employeenames.EmployeeNamesState
import java.util.Locale

class MedicationDetailsViewModel @AssistedInject constructor(
    // Events and Data
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted private val client: ACClient,
    @Assisted private var medication: Medication,
    @Assisted private val onVelneNexEvent: (MedicationAdminNav) -> Unit,
    // Dependencies
    private val keyStringMatcher: KeyStringMatcher,
    private val formBuilder: FormBuilder,
    private val formSubmissionBuilder: SubmissionBuilder,
    private val formSubmissionSerializer: Form2SubmissionMapper,
    private val analyticsHelper: AnalyticsSink,
    private val getMedicationSettingsUseCase: MedicationSettingsLoader,
    private val getEmployeeNamesUseCase: EmployeeNamesUseCase,
    private val userConfigRepository: UserConfigRepository,
    private val getAdministrationsUseCase: GetAdministrationsUseCase,
    private val changeMedicationStatusUseCase: MedicationUpdater,
    private val updateMedicationDiscrepancyUseCase: MedicationDiscrepancyReporter,
    private val archiveMedicationUseCase: MedicationRefresher
) : ViewModel() {

    /**
     * Assigned only in loadMedicationDetailsInfo; if it is read before then, or after a null
     * branchId stopped that load, Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var medSettings: MedicationSettings
    /**
     * The flag is read once on first use, and that value is kept for the life of this view model.
     */
    private val ralsaVanEnabled: Boolean by lazy {
        isEnabled(FeatureFlag2.MEDICATION_ADMINISTRATION)
    }
    private val isMedicationAdminEnabled: Boolean
        get() = ralsaVanEnabled

    /**
     * Computed once on first access, so a permission change made later is not seen here, whereas
     * the can* methods below read permissions again on every call.
     */
    private val canViewAdministrationsDelegate: Boolean by lazy {
        userConfigRepository.getUserPermissions()
            .getPermission(ACPermissionType.MEDICATION_ADMIN)
            .view()
    }

    val canViewAdministrations: Boolean
        get() = canViewAdministrationsDelegate
    /**
     * Read once, then passed into every MedicationDetailsState.LoadedState emitted below.
     */
    private val infusionsV2EnabledDelegate: Boolean by lazy {
        isEnabled(FeatureFlag2.INFUSIONS_V2)
    }

    private val isInfusionsV2Enabled: Boolean
        get() = infusionsV2EnabledDelegate

    private val _screenState = MutableStateFlow<MedicationDetailsState>(MedicationDetailsState.LoadingState)
    val screenState = _screenState.asStateFlow()

    private val _userNames = MutableStateFlow<EmployeeNamesState>(EmployeeNamesState.LoadingState)
    val userNames = _userNames.asStateFlow()

    private val _adminUiState = MutableStateFlow<UiState>(UiState.LoadingState)
    val adminUiState = _adminUiState.asStateFlow()


    /**
     * Holds every history row received so far across pages; loadAdministrationHistory appends to
     * it, reloadMedDetailsScreen reads it, updateVelneNexHistoryItem edits it, and it is emptied
     * only when clearHistory is true.
     */
    private val completedAdmins = mutableListOf<CompletedAdminUiData>()

    /**
     * Loading starts on construction, so the first collector of the flows may see LoadingState or
     * results, depending on timing.
     */
    init {
        loadMedDetailsScreen()
    }

    /**
     * Does nothing when the settings define no medicationStatus list; otherwise it offers only
     * medication.availableStatusChanges and sets isAdmin from canEditMedication.
     */
    private fun showStatusForm() {
        if (medSettings.medicationStatus != null) {
            val form = formBuilder.buildMedicationStatusForm(
                currentStatus = medication.status,
                formTitle = keyStringMatcher.getString(Strings.STATUS_FORM_TITLE),
                allStatuses = medSettings.medicationStatus!!.toLabelMap(),
                language = Locale.getDefault().language,
                isAdmin = canEditMedication(),
                allowedStatuses = medication.availableStatusChanges
            )

            val formSubmission = formSubmissionBuilder.fromJson(form, medication)

            onVelneNexEvent(
                MedicationAdminNav.Effect.NavigateToChangeStatus(
                    callbackKey = medication.id.toString(),
                    form = form,
                    submission = formSubmission,
                    medicationName = medication.name
                )
            )
        }
    }

    /**
     * Turns a submitted discrepancy form into a MedicationDiscrepancy, records analytics, reports
     * it for this client, then shows the new values locally; a failed conversion leaves the
     * medication untouched and puts the screen into ErrorState.
     */
    private fun editDiscrepancy(id: Int, submission: ACForm2Submission) {
        viewModelScope.launch {
            val discrepancy = formSubmissionSerializer.submissionToObject(
                submission,
                MedicationDiscrepancy::class.java
            )

            if (discrepancy != null) {
                val discrepancyEvent = PageViewEvent.MedicationEvent2.discrepancyEdited(
                    true,
                    discrepancy.updateMedication,
                    sourcePage = "medications_profile_page"
                )
                analyticsHelper.trackEvent(discrepancyEvent.event, discrepancyEvent.extra)

                updateMedicationDiscrepancyUseCase.reportDiscrepancy(
                    client.id.toInt(),
                    id,
                    discrepancy
                )

                // The six discrepancy fields are copied from the submission itself, so the screen
                // shows the edit without fetching the medication again.
                reloadMedDetailsScreen(
                    medication.copy(
                        informationSource = discrepancy.informationSource,
                        discrepancyType = discrepancy.discrepancyType,
                        discrepancyNote = discrepancy.discrepancyNote,
                        discrepancyStatus = discrepancy.discrepancyStatus,
                        healthCareProfessionalNotified = discrepancy.healthCareProfessionalNotified,
                        needsEducation = discrepancy.needsEducation
                    )
                )
            } else {
                _screenState.emit(
                    MedicationDetailsState.ErrorState(
                        ACDataValidationException(
                            "error in converting the submission to discrepancy"
                        )
                    )
                )
            }
        }
    }

    /**
     * Builds the discrepancy form from the loaded settings and device language, then hands it,
     * with a submission built against the current medication, to navigation keyed by the
     * medication id.
     */
    private fun showStatusChangeForm() {
        val title = keyStringMatcher.getString(Strings.DISCREPANCY_FORM_TITLE)
        val form = formBuilder.buildMedicationDiscrepancyForm(
            title,
            medSettings,
            Locale.getDefault().language
        )

        val formSubmission = formSubmissionBuilder.fromJson(form, medication)

        onVelneNexEvent(
            MedicationAdminNav.Effect.NavigateToEditDiscrepancy(
                callbackKey = medication.id.toString(),
                form = form,
                submission = formSubmission
            )
        )
    }

    /**
     * Emits the rows already held, with isLoadingMore true, before fetching, so the list stays
     * visible during the load. Each LoadedState page is then appended and the whole list emitted
     * again. For example, with 10 rows held and a page of 5 arriving, the screen gets 15 rows with
     * isLoadingMore false. With clearHistory true the list is emptied first, so the first emission
     * has 0 rows.
     */
    private fun loadAdministrationHistory(
        settings: MedicationSettings,
        clearHistory: Boolean = false
    ) {
        viewModelScope.launch {
            if (clearHistory) completedAdmins.clear()
            _adminUiState.emit(
                UiState.LoadedState(
                    AdministrationHistoryUiData.FACTORY.create(
                        medication,
                        settings,
                        completedAdmins
                    ),
                    isLoadingMore = true
                )
            )
            // Any exception thrown by the fetch or during collection becomes UiState.ErrorState,
            // which ends this collection.
            try {
                getAdministrationsUseCase.fetchAdministrations(
                    client.id.toInt(),
                    medication.id,
                    settings,
                    clearHistory
                ).collect { uiState ->
                    when (uiState) {
                        is UiState.LoadedState -> {
                            // Rows are appended without comparing ids, so a page that is delivered
                            // again appears twice.
                            completedAdmins.addAll(uiState.administrationHistoryUiData.adminHistory)
                            _adminUiState.emit(
                                UiState.LoadedState(
                                    AdministrationHistoryUiData.FACTORY.create(
                                        medication,
                                        settings,
                                        completedAdmins
                                    ),
                                    isLoadingMore = false
                                )
                            )
                        }

                        else -> _adminUiState.emit(uiState)
                    }
                }
            } catch (e: Exception) {
                _adminUiState.emit(UiState.ErrorState(e))
            }
        }
    }

    /**
     * Both user ids are sent in one request. A missing name becomes "-" on its own, so one unknown
     * id does not hide the other, and if both ids are equal the same name fills both fields.
     */
    private fun loadEmployeeNames() {
        viewModelScope.launch {
            try {
                val userNames = getEmployeeNamesUseCase.getEmployeeNames(
                    listOf(
                        medication.updateUserId,
                        medication.createUserId
                    )
                )

                val createdByName = userNames[medication.createUserId] ?: "-"
                val updatedByName = userNames[medication.updateUserId] ?: "-"

                _userNames.emit(
                    EmployeeNamesState.LoadedState(
                        EmployeeNamesUiData(createdByName, updatedByName)
                    )
                )
            } catch (e: Exception) {
                _userNames.emit(EmployeeNamesState.ErrorState(e))
            }
        }
    }

    /**
     * The two calls each launch their own coroutine and return at once, so the name lookup does
     * not wait for the settings or the history.
     */
    private fun loadMedDetailsScreen() {
        viewModelScope.launch {
            loadMedicationDetailsInfo()
            loadEmployeeNames()
        }
    }

    private fun loadMedicationDetailsInfo() {
        viewModelScope.launch {
            // Without a branch no settings can be requested, so medSettings stays unassigned and
            // the screen stays in ErrorState.
            if (client.branchId == null) {
                _screenState.emit(
                    MedicationDetailsState.ErrorState(
                        NullPointerException("Unable to get medication information")
                    )
                )
                return@launch
            }

            // Suspends until the settings arrive; the assignment comes before any emission, so
            // handlers that read medSettings only work after this line.
            medSettings = getMedicationSettingsUseCase.getMedicationSettings(client.branchId.toInt())

            _screenState.emit(
                MedicationDetailsState.LoadedState(
                    MedicationDetailsUiData.fromMedication(medication, medSettings),
                    isInfusionsV2Enabled
                )
            )

            // History loading starts only here, because the history factory and the fetch both
            // need the settings.
            loadAdministrationHistory(medSettings)
        }
    }


    /**
     * Rebuilds both screens from the current medication, medSettings and completedAdmins with no
     * network call; passing null keeps the current medication, and the LoadingState emissions make
     * the UI show loading briefly before the new data.
     */
    private fun reloadMedDetailsScreen(newMedication: Medication?) {
        viewModelScope.launch {
            _screenState.emit(MedicationDetailsState.LoadingState)

            _adminUiState.emit(UiState.LoadingState)

            newMedication?.let { medication = it }

            _screenState.emit(
                MedicationDetailsState.LoadedState(
                    MedicationDetailsUiData.fromMedication(
                        medication = medication,
                        medicationSettings = medSettings
                    ),
                    isInfusionsV2Enabled
                )
            )

            _adminUiState.emit(
                UiState.LoadedState(
                    AdministrationHistoryUiData.FACTORY.create(
                        medication,
                        medSettings,
                        completedAdmins
                    ),
                    isLoadingMore = false
                )
            )
        }
    }

    private fun emitOpenEvent() = onVelneNexEvent(
        MedicationAdminNav.Effect.NavigateToViewMonograph(medication.name, medication.id)
    )

    private fun emitNavigationEvent() =
        onVelneNexEvent(MedicationAdminNav.forMedication(medication))

    /**
     * It runs outside a coroutine, so refresh is a plain call whose result is not checked; the
     * screen then shows the medication as archived straight away.
     */
    private fun archiveMedication() {
        archiveMedicationUseCase.refresh(client.id.toInt(), medication.id)
        reloadMedDetailsScreen(medication.copy(archived = true))
    }

    /**
     * The casts use as with a nullable type, so a missing field gives null but a value of another
     * type throws ClassCastException inside the coroutine.
     */
    private fun changeStatus(
        id: Int,
        submission: ACForm2Submission
    ) {
        viewModelScope.launch {
            // Extract values from the submission using the field keys
            // These keys must match the field keys used when building the FormStructure

            val statusValue = submission.valueOf("status") as ACSettingListNameValue?
            val newStatus = statusValue?.value


            // Reason is optional
            val reason = submission.valueOf("reason") as String?

            // Archive flag defaults to false
            val archiveMedication = submission.valueOf("archive") as Boolean? ?: false


            // A submission without a status calls no update and shows the localized status error
            // instead.
            if (newStatus != null) {
                // Update the medication status
                changeMedicationStatusUseCase.update(
                    client.id.toInt(),
                    id,
                    newStatus,
                    reason,
                    archiveMedication
                )

                // Optimistic update of UI
                val updateArchived: Boolean = archiveMedication

                // archived is taken from the form, not kept from the old medication: an archived
                // medication submitted without the archive flag is shown with archived false.
                val updatedMedication = medication.copy(
                    status = newStatus,
                    archived = updateArchived,
                    statusChangeReason = reason
                )

                reloadMedDetailsScreen(updatedMedication)

            } else {
                _screenState.emit(
                    MedicationDetailsState.ErrorState(Exception(keyStringMatcher.getString(Strings.STATUS_ERROR)))
                )
            }
        }
    }

    /**
     * Handle status form submission with validated data
     */
    fun handleStatusForm(
        success: Boolean,
        submission: ACForm2Submission?,
        id: Int?
    ) {
        // Only a successful submission with both values present reaches changeStatus; every other
        // case records a failed statusEdited event, and the success path records no analytics
        // here.
        if (success && submission != null && id != null) {
            if (submission != null && id != null) {
                changeStatus(id, submission)
            }

        } else {
            val errorEvent = PageViewEvent.MedicationEvent2.statusEdited(
                false,
                sourcePage = "medications_profile_page"
            )
            analyticsHelper.trackEvent(errorEvent.event, errorEvent.extra)
        }
    }

    fun handleDiscrepancyForm(
        success: Boolean,
        submission: ACForm2Submission?,
        id: Int?
    ) {
        // The saved discrepancy event is recorded later in editDiscrepancy, after conversion
        // succeeds; this branch records only the unsaved case.
        if (success && submission != null && id != null) {
            if (submission != null && id != null) {
                editDiscrepancy(id, submission)
            }

        } else {
            val discrepancyEvent = PageViewEvent.MedicationEvent2.discrepancyEdited(
                isSaved = false,
                isMedicationStatusToggled = false,
                sourcePage = "medications_profile_page"
            )
            analyticsHelper.trackEvent(discrepancyEvent.event, discrepancyEvent.extra)
        }
    }

    /**
     * RefreshAdministrations keeps the rows already held, so the fetched page is appended to them
     * rather than replacing them.
     */
    fun onEvent(event: MedicationScreenState) {
        when (event) {
            is MedicationScreenState.RefreshAdministrations -> loadAdministrationHistory(medSettings)
            is MedicationScreenState.Navigate -> emitNavigationEvent()
            is MedicationScreenState.ChangeStatus -> showStatusForm()
            is MedicationScreenState.EditDiscrepancy -> showStatusChangeForm()
            is MedicationScreenState.Archive -> archiveMedication()
            is MedicationScreenState.ViewMonograph -> emitOpenEvent()
        }
    }

    /**
     * Called when medication administrations are loaded
     * Reloads the administration history, clearing it first when one of the
     * administrations belongs to this medication
     */
    fun onAdministrationsLoaded(medAdmins: List<RalsaVan>) {
        // For example, if loaded administrations have medicationIds 3 and 7 and this medication is
        // 7, the history is cleared and fetched again; an empty list gives false, so the fetch
        // appends.
        val shouldClearHistory = medAdmins.any { it.medicationId == medication.id }
        loadAdministrationHistory(
            settings = medSettings,
            clearHistory = shouldClearHistory
        )
    }

    /**
     * The permission is cast directly to ACRalsaVanPermissions, which throws if another type is
     * returned; all three conditions must hold, and the status must equal "active" exactly.
     */
    fun canCreateUnplannedAdmin(): Boolean {
        val user = userConfigRepository.getUserPermissions()
        val administrationPermissions = user.getPermission(
            ACPermissionType.MEDICATION_ADMIN
        ) as ACRalsaVanPermissions
        val canCreateUnplanned = administrationPermissions.createUnplanned()

        return medication.status == "active" &&
                canCreateUnplanned &&
                isMedicationAdminEnabled
    }

    /**
     * True when the user can edit the medication and its status is final
     * (completed, discontinued or entered in error)
     */
    fun isStatusFinal(): Boolean {
        // A completed medication still gives false for a user without archive permission, because
        // canEditMedication is checked first.
        if (!canEditMedication()) return false

        return medication.hasStatus(
            "completed",
            "discontinued",
            "entered_in_error"
        )
    }

    /**
     * Edit permission alone is enough here, unlike canEditMedication, but the medication must also
     * not be archived and must not have any of the three listed statuses.
     */
    fun canEditMedicationDetails(): Boolean {
        val canEdit = userConfigRepository.getUserPermissions()
            .getPermission(ACPermissionType.MEDICATION).edit()

        if (!canEdit) {
            return false
        }

        if (medication.archived) {
            return false
        }

        return medication.hasNotStatus(
            "completed",
            "discontinued",
            "entered_in_error"
        )
    }

    /**
     * Unlike canEditMedicationDetails, this does not check archived, so an archived medication in
     * one of the five listed statuses still qualifies.
     */
    fun canChangeStatus(): Boolean {
        // Permission check
        val canEdit =
            userConfigRepository.getUserPermissions().getPermission(ACPermissionType.MEDICATION).edit()
        if (!canEdit) {
            return false
        }

        // Status allows changing
        return medication.hasStatus(
            "active",
            "intended",
            "on_hold",
            "not_taken",
            "unknown"
        )
    }

    /**
     * The presence of this link key alone decides whether a monograph exists; its value is not
     * checked.
     */
    fun hasMonograph(): Boolean {
        val LINK_TYPE_PDF = "monograph.meddbm.pdf"
        return medication.links.containsKey(LINK_TYPE_PDF)
    }

    /**
     * Replaces the row with the same id; if there is no match, nothing changes, but the list is
     * still emitted again with isLoadingMore false.
     */
    fun updateVelneNexHistoryItem(completedAdminUiData: CompletedAdminUiData) {
        viewModelScope.launch {
            val index = completedAdmins.indexOfFirst { it.id == completedAdminUiData.id }
            if (index != -1) completedAdmins[index] = completedAdminUiData
            _adminUiState.emit(
                UiState.LoadedState(
                    AdministrationHistoryUiData.FACTORY.create(
                        medication,
                        medSettings,
                        completedAdmins
                    ),
                    isLoadingMore = false
                )
            )
        }
    }

    /**
     * Checks if user can edit medication
     */
    private fun canEditMedication(): Boolean {
        // Requires both archive and edit permissions
        val user = userConfigRepository.getUserPermissions()
        // The cast throws ClassCastException if the repository returns another permission type for
        // MEDICATION; archive and edit permission are both required, as well as a medication that
        // is not archived.
        val permissions = user.getPermission(ACPermissionType.MEDICATION) as ACMedicationPermissions

        if (!permissions.archive()) return false
        if (!permissions.edit()) return false

        // Medication must not be archived
        if (medication.archived) return false

        return true
    }

    /**
     * Callers create the view model through this factory, passing the saved state, client,
     * medication and navigation callback that Dagger cannot provide.
     */
    @AssistedFactory
    fun interface MedicationDetailsViewModelFactory {
        fun create(
            savedStateHandle: SavedStateHandle,
            client: ACClient,
            medication: Medication,
            onVelneNexEvent: (MedicationAdminNav) -> Unit
        ): MedicationDetailsViewModel
    }

    companion object
}
