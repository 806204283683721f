/*
 * Builds the state for a screen that reviews several planned administrations at once and exposes
 * it as a state flow. On construction it combines the loaded user with a risk stream for the
 * client and maps each pair into Idle, Error or Loaded. The admins list is kept in a mutable
 * field, so removals made through onEvent persist and later combined emissions reuse the filtered
 * list.
 */
package app.clientviewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.injection3.AllergyExtractor
import app.injection3.RiskUseCase
import app.injection3.riskUiStream
import app.user.config2.UserConfigRepository
import result.AsyncResult
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import flowadapter.toFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velnenex.state.AdministeredByState
import medication.ui.PlannedAdminUiData

class RalsaVanBulkReviewViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted admins: List<PlannedAdminUiData>,
    private val client: ACClient,
    private val getRisks: RiskUseCase,
    private val userConfigRepository: UserConfigRepository
) : ViewModel() {

    @AssistedFactory
    interface ViewModelFactory {
        fun create(
            savedStateHandle: SavedStateHandle,
            admins: List<PlannedAdminUiData>
        ): RalsaVanBulkReviewViewModel
    }

    private var currentUser: ACUser? = null

    private var admins: List<PlannedAdminUiData> = admins

    private val mutableState = MutableStateFlow<AdministeredByState>(AdministeredByState.Idle)
    val uiState: StateFlow<AdministeredByState> = mutableState.asStateFlow()

    /**
     * Read lazily on the first call to canViewRisks and then cached, so a permission change after
     * that is not seen by this view model.
     */
    private val viewRiskPermission by lazy {
        userConfigRepository.getUserPermissions().clinicalPermission("risk_assessment").view()
    }
    private fun canViewRisks() = viewRiskPermission

    private fun observeRisks() = riskUiStream(client.id, canViewRisks(), getRisks)

    init {
        loadInfoSection()
    }

    private fun loadInfoSection() {
        viewModelScope.launch {
            // combine emits only once both flows have produced a value, then again whenever either
            // one emits. A failure while loading the user goes through the callback, which writes
            // Error straight into mutableState without passing through combine.
            combine(
                userConfigRepository::loadUser.toFlow({ mutableState.value = AdministeredByState.Error(it) }),
                observeRisks(),
            ) { user, risk ->
                when (risk) {
                    is AsyncResult.LoadingResult -> AdministeredByState.Idle
                    is AsyncResult.ErrorResult -> AdministeredByState.Error(risk.exception)
                    is AsyncResult.SuccessResult -> {
                        // A successful risk result with no user still ends in Error, just as a
                        // missing fullName does.
                        if (user != null) {
                            currentUser = user
                            // A missing fullName yields an Error state instead of Loaded.
                            AdministeredByState.Loaded(
                                admins = admins,
                                administeredBy = user.fullName
                                    ?: return@combine AdministeredByState.Error(Exception("Failed to fetch user info")),
                                allergyData = AllergyExtractor().extractAllergies(risk.data)
                            )
                        } else AdministeredByState.Error(Exception("Failed to fetch user info"))
                    }
                    else -> AdministeredByState.Idle
                }
            }.collect { mutableState.emit(it) }
        }
    }

    fun onEvent(event: MedicationAdminEvent) {
        when (event) {
            is MedicationAdminEvent.RemoveAdmin -> {
                mutableState.update { state ->
                    if (state is AdministeredByState.Loaded) {
                        // The field is reassigned, not only the state copy, so a later Loaded
                        // built by combine keeps the removal. Every admin with a matching eventId
                        // is dropped: ids [1, 2, 2] with 2 removed leaves [1].
                        admins = admins.filterNot { admin ->
                            admin.eventId == event.admin.eventId
                        }
                        state.copy(admins = admins)
                    } else {
                        // Outside Loaded the removal is ignored and the admins field keeps its
                        // previous contents.
                        state
                    }
                }
            }
        }
    }
}
