/*
 * Builds and holds the visit detail screen state from a client session, permission checks and two
 * asynchronous loads. The first state is filled at once from the session, the passed-in risks and
 * lazily computed permission flags. The init block then sets the coordination permission, starts
 * collecting risks when none were supplied, and requests funding blocks. Each later result is
 * merged into the one MutableStateFlow through update and copy, so the screen observes a single
 * StateFlow. The session must hold a service and a client, because both are read with !!.
 */
package visitdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.PagedList
import app.forms.SchedulerCodeAdapter
import app.injection3.RiskUseCase
import app.injection3.riskUiStream
import app.session.ClientSession
import app.user.config2.UserConfigRepository
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import result.AsyncResult

class VisitDetailViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val clientSession: ClientSession,
    private val risks: List<ACRisk>?,
    private val remoteScheduleDataSource: SchedulerCodeAdapter,
    private val userConfigRepository: UserConfigRepository,
    getRisks: RiskUseCase,
) : ViewModel() {

    /**
     * Each permission flag is lazy, so its lookup runs at most once, on first read. Both visit
     * checks give false when the session has no visit.
     */
    private val canViewVisitNotes by lazy {
        clientSession.visit != null && userConfigRepository.getUserPermissions().schedulePermission().viewVisitNotes()
    }

    private val canViewVisit by lazy {
        val visit = clientSession.visit
        // The premium permission that is checked depends on whether the visit is locked.
        visit != null && userConfigRepository.getUserPermissions().visitPremiumPermission(visit.isLocked).view()
    }

    private val canViewPhoneNumbers by lazy {
        userConfigRepository.getUserPermissions().getPermission(ACPermissionType.PHONE_NUMBERS).view()
    }

    private val canViewFunding by lazy {
        userConfigRepository.getUserPermissions().getPermission(ACPermissionType.FUNDING).view()
    }

    private val canViewVisitTags by lazy {
        userConfigRepository.getUserPermissions().schedulePermission().viewVisitTags()
    }

    /**
     * The is… getters read lazy delegates declared above this line. A delegate declared below
     * would not exist yet when this initializer runs.
     */
    private val mutableState = MutableStateFlow(
        VisitDetailUiState(
            serviceState = AsyncResult.SuccessResult(clientSession.service!!),
            visitState = AsyncResult.SuccessResult(clientSession.visit),
            clientState = AsyncResult.SuccessResult(clientSession.client!!),
            risksState = AsyncResult.SuccessResult(risks),
            fundingState = AsyncResult.LoadingResult(),
            showVisitNotes = isVisitNotesVisible,
            showPremiums = isVisitViewable,
            showContacts = isPhoneNumbersVisible,
            // Funding is only shown once the funding blocks have been loaded.
            showFunding = false,
            showVisitTags = isVisitTagsVisible,
            isHighRisk = risks?.hasHighSeverityRisk() ?: false,
        ),
    )
    val uiState: StateFlow<VisitDetailUiState> = mutableState.asStateFlow()

    private val canViewRiskAssessment by lazy {
        userConfigRepository.getUserPermissions()
            .clinicalPermission("risk_assessment")
            .view()
    }

    /**
     * This only builds the flow from the client id, the risk-assessment permission and the use
     * case. Nothing is collected until loadRisks runs.
     */
    private val risksResource: Flow<AsyncResult<List<ACRisk>>> =
        riskUiStream(clientSession.clientId, isRiskAssessmentVisible, getRisks)

    init {
        updateCoordinationPermission()
        loadRisks()
        fetchFundingBlock()
    }

    // Risks are only collected when none were passed in, unless forced.
    private fun loadRisks(force: Boolean = false) {
        // A null risks list starts collection. A supplied list keeps the first state and skips
        // collection. Collection runs in viewModelScope, so it ends when the ViewModel is cleared.
        if (risks == null || force) {
            viewModelScope.launch {
                risksResource.collect { applyRisksResult(it) }
            }
        }
    }

    private fun fetchFundingBlock() {
        // Without the funding permission no request is sent, and showFunding stays false.
        if (!isFundingVisible) return

        // The visit id is used when present, otherwise the service id. The boolean passed next
        // says whether a visit is present.
        val id = clientSession.visitId ?: clientSession.serviceId
        remoteScheduleDataSource.getFundingBlocks(id, clientSession.visit != null, object : ListCallback<ACFundingBlock> {
            override fun onSuccess(data: PagedList<ACFundingBlock>?) {
                val fundingBlocks = data?.items
                // Example: with permission, 2 items gives true. Empty items or null data gives
                // false.
                val shouldShowFunding = isFundingVisible && fundingBlocks?.isNotEmpty() ?: false
                mutableState.update {
                    it.copy(
                        fundingState = AsyncResult.SuccessResult(data?.items),
                        showFunding = shouldShowFunding,
                    )
                }
            }

            override fun error(throwable: Throwable) {
                // An error changes only fundingState. showFunding keeps its current value.
                mutableState.update { it.copy(fundingState = AsyncResult.ErrorResult(throwable)) }
            }
        })
    }

    /**
     * Severities are compared by order, and a null severity is skipped. Example: [null, HIGH]
     * gives true, and an empty list gives false.
     */
    private fun List<ACRisk>.hasHighSeverityRisk(): Boolean = any { risk ->
        val severity = risk.severity
        severity != null && severity >= ACRisk.RiskSeverity.HIGH
    }

    /**
     * This replaces permissionsState as a whole, holding only this one flag.
     */
    private fun updateCoordinationPermission() {
        val canViewCoordination = userConfigRepository.getUserPermissions()
            .customerCoordinationPermission().view()
        mutableState.update {
            it.copy(
                permissionsState = VisitDetailPermissionsState(
                    canViewEditCareProviderNotes = canViewCoordination,
                ),
            )
        }
    }

    private fun applyRisksResult(result: AsyncResult<List<ACRisk>>) {
        // A loading or error result sets isHighRisk to false. Only a success result recomputes it
        // from the data.
        val hasHighSeverityRisk = (result as? AsyncResult.SuccessResult)?.data?.hasHighSeverityRisk() ?: false
        mutableState.update {
            it.copy(risksState = result, isHighRisk = hasHighSeverityRisk)
        }
    }

    fun interface Factory {
        fun create(
            savedStateHandle: SavedStateHandle,
            clientSession: ClientSession,
            risks: List<ACRisk>,
        ): VisitDetailViewModel
    }

    /**
     * These getters forward to the lazy flags and add no logic of their own.
     */
    private val isFundingVisible get() = canViewFunding
    private val isPhoneNumbersVisible get() = canViewPhoneNumbers
    private val isVisitViewable get() = canViewVisit
    private val isRiskAssessmentVisible get() = canViewRiskAssessment
    private val isVisitNotesVisible get() = canViewVisitNotes
    private val isVisitTagsVisible get() = canViewVisitTags

    companion object
}
