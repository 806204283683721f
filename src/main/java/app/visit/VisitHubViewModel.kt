/*
 * Holds the visit hub screen's state for one client session, read from the SavedStateHandle. load
 * combines five streams (visits, service, client, risks, virtual visit) and writes their results
 * into that same ClientSession object. It then publishes the visit UI state, app bar, banner and
 * work-session state flows from it. A clock in or out starts in startClockInOut and runs through
 * validate, which walks PromptStep.next one check at a time. The chain pauses on the emergency
 * assessment, on a day or repeat prompt, or on the location and visit-note dialog, and handleEvent
 * resumes it through continueAfter or completeClockInOut. Lasting screen state lives in state
 * flows, while one-off results (clock outcomes, toasts, URIs, navigation) go through buffered
 * shared flows, and both ClientSession and currentWorkSession are changed in place along these
 * paths.
 */
package app.visit

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsSink
import app.address.AddressFormatter
import app.clockinout.ClockInOutState as DialogResult
import app.injection3.ActiveVirtualVisitUseCase
import app.injection3.ClientUseCase
import app.injection3.CombinedVisitState
import app.injection3.FacilityVisitsUseCase
import app.injection3.RiskUseCase
import app.injection3.ServiceUseCase
import app.injection3.VirtualVisitInvites
import app.injection3.VirtualVisitUseCase
import app.injection3.VisitUseCase
import app.injection3.clientUiStream
import app.injection3.getVisitsStream
import app.injection3.riskUiStream
import app.injection3.serviceUiStream
import app.injection3.virtualVisitUiStream
import app.location.ClockInOutState as LocationResult
import app.location.VisitNoteManager
import app.provider.BannerStateResolver
import app.provider.BannerVisibility
import app.res.ids.Strings
import app.session.ClientSession
import app.session.ClockInOutAction
import app.session.PromptStep
import app.session.ScreenTitle
import app.session.VisitAppBarState
import app.session.VisitHubType
import app.tabs.ActivityTab
import attendance.ClockStatus
import app.text.util.TextResource
import app.user.config2.UserConfigRepository
import app.visit.VisitHubViewModel.ClockInStep.AssignVisit
import app.visit.VisitHubViewModel.ClockInStep.ClockInConfirmed
import app.visit2.ClockInController
import app.visit2.ClockInStateFactory
import app.visit2.WorkSessionRepository
import app.visit2.applyFacilityDetails
import app.visit2.resolveVisitType
import app.worksession2.VisitSynchronizer
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACEmergencyNotificationType
import com.draderen.careworkerapp.data_legacy.model.user.VisitNoteOption
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionRepeatException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import device.OfflineAccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppNavigator
import navigation.NavigationEvent
import navigation2.NavDestination
import navigation2.NavigationAction
import result.AsyncResult
import result.AsyncResult.SuccessResult
import visitdetail.ClockState
import visitdetail.EmergencyNotificationUiState
import visitdetail.PermissionsState
import visitdetail.VisitEvent
import visitdetail.VisitEvent.ErrorEvent
import visitdetail.VisitHubUiState
import visitdetail.WorkSessionUiState
import worksession.ClockInOutState
import java.util.Date

/**
 * The visit hub's state: the visit, client, service, risks, facility visits and virtual visit of
 * one client session (the hub activity's intent extra), the app bar and warning banner, and the
 * clock in / clock out of the session's work session, step by step (PromptStep), with the prompts
 * and dialogs each step asks for.
 */
internal class VisitHubViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val appNavigator: AppNavigator,
    private val locationClient: LocationClient,
    private val offlineAccess: OfflineAccess,
    private val visitSynchronizer: VisitSynchronizer,
    private val proximityValidator: IACWorkSessionProximityValidator,
    private val clockInStateFactory: ClockInStateFactory,
    private val analyticsSink: AnalyticsSink,
    private val deviceSettings: ACDeviceSettings,
    private val workSessionRepository: WorkSessionRepository,
    private val clockInController: ClockInController,
    private val userConfigRepository: UserConfigRepository,
    private val virtualVisitInvites: VirtualVisitInvites,
    private val virtualVisitUseCase: VirtualVisitUseCase,
    private val serviceUseCase: ServiceUseCase,
    private val clientUseCase: ClientUseCase,
    private val visitUseCase: VisitUseCase,
    private val riskUseCase: RiskUseCase,
    private val facilityVisitsUseCase: FacilityVisitsUseCase,
    private val activeVirtualVisitUseCase: ActiveVirtualVisitUseCase,
    private val bannerStateResolver: BannerStateResolver,
    private val visitNoteManager: VisitNoteManager,
    private val bannerVisibility: BannerVisibility,
) : ViewModel() {

    /**
     * Steps of the clock-in confirmation; see onClockInConfirmed.
     */
    sealed interface ClockInStep {
        /**
         * Set by onClockInConfirmed when the clocked-in visit is not assigned and the schedule
         * permission's assign check, given the visit's lock flag, allows it; carries the current
         * user id for the assignment.
         */
        data class AssignVisit(val visit: ACVisit, val userId: Int) : ClockInStep
        /**
         * Set after a confirmed clock-in whenever no AssignVisit step was set for it.
         */
        data object ClockInConfirmed : ClockInStep
    }

    /**
     * The handle passed in must hold a ClientSession under EXTRA_CLIENT_SESSION, or construction
     * throws.
     */
    fun interface Factory {
        fun create(state: SavedStateHandle): VisitHubViewModel
    }

    /**
     * Read once at construction; a missing extra throws IllegalStateException. The one object is
     * then changed in place by loadVisitData and by VisitUpdated, and visitState hands out this
     * same object.
     */
    private val clientSession: ClientSession =
        savedStateHandle.get<ClientSession>(EXTRA_CLIENT_SESSION)
            ?: throw IllegalStateException("The visit hub needs a client session")

    /**
     * The hub's client session, filled in as its parts load.
     */
    val visitState: ClientSession get() = clientSession

    /**
     * Read from the user config repository on each access, so it follows the signed-in user's id.
     */
    private val currentUser: Int get() = userConfigRepository.id

    /**
     * A getter, so the schedule permission is fetched again on every use, unlike the lazy flags
     * below, which keep the value from their first read for the ViewModel's lifetime.
     */
    private val visitAssigner get() = userConfigRepository.getUserPermissions().schedulePermission()

    /**
     * Lazy: the permission is read on first use and kept, so a later permission change is not seen
     * by this ViewModel.
     */
    private val canViewVisitNotes: Boolean by lazy {
        userConfigRepository.getUserPermissions().schedulePermission().viewVisitNotes()
    }

    private val hasVisitTagsPermission: Boolean by lazy {
        userConfigRepository.getUserPermissions().schedulePermission().viewVisitTags()
    }

    private val canCreateUnscheduledVisits: Boolean by lazy {
        userConfigRepository.getUserPermissions().schedulePermission().createUnscheduledVisits()
    }

    /**
     * Passed to riskUiStream in load, so the risk stream is asked for with the user's view right
     * on the risk_assessment clinical permission.
     */
    private val canViewRiskAssessment: Boolean by lazy {
        userConfigRepository.getUserPermissions().clinicalPermission("risk_assessment").view()
    }

    /**
     * Recomputed on every read from the cached config and the current visit; with no visit loaded,
     * the facility flag is passed as false and the visit as null.
     */
    private val isClockInBannerEnabled: Boolean
        get() = bannerVisibility.shouldShowBanner(
            userConfigRepository.cachedConfig?.clockInOutNotificationConfig,
            clientSession.visit?.isFacility ?: false,
            clientSession.visit
        )

    /**
     * The session found by the synchronizer or stored after a clock in or out; null means none is
     * open, and getCurrentWorkSession then builds a new one on each call.
     */
    private var currentWorkSession: ACWorkSession? = null

    /** Set from the hub screen (a string resource), put before the preferred name. */
    var preferredNamePrefix: String = ""

    /** Title of the current visit route (set by the route while it composes). */
    var title: String? = null
        set(value) {
            // The setter only republishes the title away from the hub route, where the title stays
            // the client's full name. Example: "Tasks" set on a task route gives
            // ScreenTitle("Tasks", fullName) with the name as subtitle.
            field = value
            if (value != null && route != VisitRoute.VisitHubRoute) {
                sessionStateFlow.value = ScreenTitle(value, clientSession.fullName)
            }
        }

    /**
     * Starts on the hub route; setRoute changes it, and the title setter reads it.
     */
    private var route: VisitRoute = VisitRoute.VisitHubRoute

    /**
     * The result of shouldShowBanner at the last banner update; it is cleared when
     * updateBannerStatus removes the banner.
     */
    private var bannerVisible = false

    /**
     * Starts with the full name from the session in the saved state, before any loading finishes.
     */
    private val sessionStateFlow = MutableStateFlow(ScreenTitle(clientSession.fullName, null))
    val sessionEvents: StateFlow<ScreenTitle> = sessionStateFlow.asStateFlow()

    /**
     * Property initializers run in order, so clientSession must be set before this runs;
     * currentWorkSession is still null here, so the first app bar always shows clocked out.
     */
    private val appBarStateFlow = MutableStateFlow(createAppBarState(null))
    val appBarState: StateFlow<VisitAppBarState> = appBarStateFlow.asStateFlow()

    /**
     * Starts with only the session from the saved state; loadVisitData replaces the whole state
     * once all five streams have emitted.
     */
    private val visitStateFlow = MutableStateFlow(VisitHubUiState(clientSession))
    val visitDataState: StateFlow<VisitHubUiState> = visitStateFlow.asStateFlow()

    /**
     * Carries the clock state, clockInAllowed and clockInBannerEnabled; refreshWorkSession,
     * updateClockState and loadVisitData each update only their own fields.
     */
    private val clinicalStateFlow = MutableStateFlow(WorkSessionUiState())
    val workSessionState: StateFlow<WorkSessionUiState> = clinicalStateFlow.asStateFlow()

    /**
     * Written by onClockInConfirmed with the confirmation step; null until the first confirmed
     * clock-in.
     */
    private val clockInDialogState = MutableStateFlow<ClockInStep?>(null)

    /** The clock in/out dialog (location and visit note) of the step that asks for it. */
    private val clockInOutDialogStateFlow = MutableStateFlow<ErrorEvent?>(null)
    /**
     * Null means no dialog. validate sets it once all checks pass, the dialog results clear it,
     * and DescriptionChange or an unhandled location state puts it back.
     */
    val clockInOutDialogState: StateFlow<ErrorEvent?> = clockInOutDialogStateFlow.asStateFlow()

    /** Prompts (not today, repeat clock in) and the end of a clinical session. */
    private val broadcastEventsFlow = MutableStateFlow<VisitEvent?>(null)
    /**
     * Passes on only ErrorEvent values of broadcastEventsFlow (the day and repeat prompts);
     * EndSession and null become null. Started eagerly, so it tracks the source from construction
     * on, whether or not anything collects it.
     */
    private val emergencyStateFlow: StateFlow<ErrorEvent?> =
        broadcastEventsFlow.map { it as? ErrorEvent }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * show = true asks the screen for the emergency assessment; AssessmentSuccess and
     * cancelClockInOut reset it to the default state.
     */
    private val assessmentStateFlow = MutableStateFlow(EmergencyNotificationUiState())
    val assessmentState: StateFlow<EmergencyNotificationUiState> = assessmentStateFlow.asStateFlow()

    /**
     * With no replay, a value emitted while nothing collects is dropped. The 16-slot buffer lets
     * tryEmit succeed without suspending while collectors lag, up to 16 pending values; the same
     * holds for the three flows below.
     */
    private val clockInOutStateFlow = MutableSharedFlow<ClockInOutState>(extraBufferCapacity = 16)
    val clockInOutState: SharedFlow<ClockInOutState> = clockInOutStateFlow.asSharedFlow()

    private val navigationActionFlow = MutableSharedFlow<NavigationAction>(extraBufferCapacity = 16)
    val navigationActions: SharedFlow<NavigationAction> = navigationActionFlow.asSharedFlow()

    private val messageFlow = MutableSharedFlow<TextResource>(extraBufferCapacity = 16)
    val toastEvents: SharedFlow<TextResource> = messageFlow.asSharedFlow()

    private val openUriFlow = MutableSharedFlow<Uri>(extraBufferCapacity = 16)
    val navigationUriEvents: SharedFlow<Uri> = openUriFlow.asSharedFlow()

    /**
     * Starts as loading and is passed to virtualVisitUiStream in load; refreshVirtualVisit and
     * joinVirtualVisit write to it, so invite results flow back through the load combine.
     */
    internal val virtualVisitResultFlow =
        MutableStateFlow<AsyncResult<ACVirtualVisit?>>(AsyncResult.LoadingResult())

    /** Route requests of the hub's Compose navigation. */
    val navigationEvent get() = appNavigator.getChannel()

    /**
     * Only one load collection runs at a time: load cancels the previous job before starting a new
     * one.
     */
    private var loadJob: Job? = null

    /** The clock in/out still waiting on an emergency assessment. */
    private var pendingAssessment: ErrorEvent? = null

    init {
        // The first load uses cached data; VisitUpdated and Refresh force a refresh of the visit
        // stream.
        load(forceRefresh = false)
        // Runs the clock-out tail. onSessionUpdated posts EndSession, and this collector resets
        // the flow before validating from VIRTUAL_VISIT.
        viewModelScope.launch {
            broadcastEventsFlow.collect { event ->
                if (event is VisitEvent.EndSession) {
                    // A StateFlow does not re-emit a value equal to its current one, so clearing
                    // it first lets a later equal EndSession be delivered again.
                    broadcastEventsFlow.value = null
                    validate(PromptStep.VIRTUAL_VISIT, event.workSession, clientSession.visit)
                }
            }
        }
    }

    /** A session of the visit's service that is not tied to a visit. */
    private fun ACVisit.isInClinicalSession(workSession: ACWorkSession): Boolean =
        workSession.visitId == null && workSession.serviceId == serviceId

    /** The visit's own session. */
    private fun ACVisit.isClockOutSession(workSession: ACWorkSession): Boolean =
        workSession.visitId == id

    /**
     * Exposes the day and repeat prompts; the screen answers them with ResumeClockInOut or
     * CancelValidation.
     */
    fun getEmergencyStateFlow(): StateFlow<ErrorEvent?> = emergencyStateFlow

    fun setRoute(route: VisitRoute) {
        // Stored for the title setter, which only shows route titles away from the hub.
        this.route = route
        if (route == VisitRoute.VisitHubRoute) {
            // Back on the hub, the title returns to the client's full name with no subtitle.
            sessionStateFlow.value = ScreenTitle(clientSession.fullName, null)
        }
    }

    // region Loading
    private fun load(forceRefresh: Boolean) {
        // Cancelling the previous job stops its combine, so an older load can no longer overwrite
        // a forced refresh.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // combine emits only after each of the five streams has emitted at least once, then
            // again on every later change of any of them; each emission reruns the block below.
            combine(
                getVisitsStream(
                    clientSession.clientId,
                    clientSession.visit,
                    clientSession.visitId,
                    clientSession.facilityVisitId,
                    visitUseCase,
                    facilityVisitsUseCase,
                    forceRefresh
                ),
                serviceUiStream(clientSession.serviceId, serviceUseCase),
                clientUiStream(clientSession.clientId, clientUseCase),
                riskUiStream(clientSession.clientId, canViewRiskAssessment, riskUseCase),
                virtualVisitUiStream(virtualVisitResultFlow, clientSession.visitId, activeVirtualVisitUseCase)
            ) { visit, service, client, risks, virtualVisit ->
                LoadedParts(visit, service, client, risks, virtualVisit)
            }.collect {
                // Must come before refreshWorkSession: it writes the loaded visit and service into
                // clientSession, which findSession and canCreateSession then read.
                loadVisitData(it.visit, it.service, it.client, it.risks, it.virtualVisit)
                refreshWorkSession()
                setLoading(false)
            }
        }
    }

    /**
     * Bundles the latest value of each stream, because the combine lambda has to return a single
     * value.
     */
    private class LoadedParts(
        val visit: CombinedVisitState,
        val service: AsyncResult<ACService?>,
        val client: AsyncResult<ACClient?>,
        val risks: AsyncResult<List<ACRisk?>?>,
        val virtualVisit: AsyncResult<ACVirtualVisit?>
    )

    /**
     * Only true writes anything: it marks visitState as loading, and a later full update in
     * loadVisitData replaces it; false leaves the state as it is.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            visitStateFlow.update { it.copy(visitState = AsyncResult.LoadingResult()) }
        }
    }

    private fun canViewVisitTags(): Boolean = hasVisitTagsPermission
    // endregion

    // region App bar and banner
    private fun createAppBarState(bannerState: ClockStatus?): VisitAppBarState {
        val session = currentWorkSession
        // Treated as clocked out when there is no current session.
        val clockedIn = session?.isClockedIn ?: false
        // Clocking is possible when the synchronizer allows a new session for the service and
        // visit, or when a session already exists.
        val canClock = visitSynchronizer.canCreateSession(clientSession.service, clientSession.visit) || session != null
        // The third flag also needs the visit not to be cancelled. Example: a clocked-in session
        // on a cancelled visit gives clockedIn true, canClock true and a third flag of false.
        return clockInStateFactory.create(clockedIn, canClock, canClock && !clientSession.isVisitCancelled())
            .copy(bannerState = bannerState)
    }

    private fun refreshAppBar() {
        // Recomputes the clock parts of the app bar and keeps the banner status already shown.
        appBarStateFlow.value = createAppBarState(appBarStateFlow.value.bannerState)
    }

    /**
     * True whenever a banner status is held, whether or not the banner config allows showing it.
     */
    fun hasBanner(): Boolean = appBarStateFlow.value.bannerState != null

    fun isBannerVisible(): Boolean = bannerVisible

    /**
     * The banner shows when the clock in/out banner applies to this visit and holds a status.
     */
    fun shouldShowBanner(): Boolean = isClockInBannerEnabled && hasBanner()

    /**
     * Works out the banner's clock status for the visit and the current work session.
     */
    private fun updateBannerStatus(canViewNotes: Boolean, showCustomBanner: Boolean, showPreClockInBanner: Boolean) {
        val visit = clientSession.visit
        val config = userConfigRepository.cachedConfig?.clockInOutNotificationConfig
        // Clears the banner with no visit, no clock in/out notification config, or none of the
        // three flags set. Example: the default update on a cancelled visit without the visit-note
        // permission passes all three as false, so the banner is removed.
        if (visit == null || config == null || !(showCustomBanner || showPreClockInBanner || canViewNotes)) {
            appBarStateFlow.update { it.copy(bannerState = null) }
            bannerVisible = false
            return
        }
        val session = currentWorkSession
        // Times are passed in epoch milliseconds from the session's start and end dates; with no
        // session, clocked-in is false and the times and interval are null.
        val status = bannerStateResolver.resolveBannerState(
            config,
            session?.isClockedIn ?: false,
            visit.isCancelled && !visit.isAssigned,
            visit.employeeId != null,
            session?.startDate?.time,
            session?.endDate?.time,
            session?.repeatInterval,
            clientSession.client,
            visit,
            clientSession.service
        )
        appBarStateFlow.update { it.copy(bannerState = status) }
        // Computed after the status is written, because shouldShowBanner reads hasBanner.
        bannerVisible = shouldShowBanner()
    }

    /**
     * Puts the banner back to the status of the visit as it stands now.
     */
    fun updateBannerStatusDefault() {
        // The custom banner is always off here, and the pre-clock-in banner is on unless the visit
        // is cancelled.
        updateBannerStatus(canViewVisitNotes, false, !clientSession.isVisitCancelled())
    }
    // endregion

    // region Work session
    private fun refreshWorkSession() {
        // Looks up the open session for the loaded service and visit, replacing any earlier one,
        // including a null result.
        currentWorkSession = visitSynchronizer.findSession(clientSession.service, clientSession.visit)
        val session = currentWorkSession
        clinicalStateFlow.update {
            it.copy(
                state = if (session?.isClockedIn == true) ClockState.ClockedIn else ClockState.ClockedOut(),
                clockInAllowed = visitSynchronizer.canCreateSession(clientSession.service, clientSession.visit)
            )
        }
        // Runs after currentWorkSession is set, since createAppBarState reads it.
        refreshAppBar()
    }

    /**
     * The hub's open work session, or a new one for this client, service and visit.
     */
    fun getCurrentWorkSession(): ACWorkSession =
        currentWorkSession ?: if (clientSession.client != null && clientSession.service != null) {
            // With the visit's scheduled start and end, which the day check and the clock-out reminder read.
            ACWorkSession(currentUser, clientSession.client, clientSession.service, clientSession.visit, userConfigRepository.cachedConfig)
        } else ACWorkSession(currentUser, clientSession.clientId, clientSession.serviceId, clientSession.visitId).apply {
            // This branch builds from ids alone, so the cached config is set afterwards. Because a
            // new object is built on every call while no session is stored, getClientLatLng and
            // getGeoDistanceLimit each get their own instance.
            setConfig(userConfigRepository.cachedConfig)
        }

    /**
     * The order matters: the session is stored first, so refreshAppBar reads the new one.
     */
    private fun setCurrentWorkSession(workSession: ACWorkSession, state: ClockState) {
        currentWorkSession = workSession
        updateClockState(state)
        refreshAppBar()
    }

    private fun updateClockState(state: ClockState) {
        clinicalStateFlow.update { it.copy(state = state) }
    }

    /** Whether the hub's session is clocked in. */
    fun isAppBarSafeState(): Boolean = currentWorkSession?.isClockedIn ?: false

    fun isCanViewVisitNotes(): Boolean = canViewVisitNotes

    /**
     * Null when there is no cached config or it has no clock in/out notification settings.
     */
    fun getVisitNoteOption(): VisitNoteOption? =
        userConfigRepository.cachedConfig?.clockInOutNotificationConfig?.visitNoteForClockInOutLateEarly

    fun getClientLatLng(): com.google.android.gms.maps.model.LatLng? {
        // May be a newly built session when none is open; both coordinates must be present, or
        // null is returned.
        val session = getCurrentWorkSession()
        val lat = session.clientLatitude ?: return null
        val lng = session.clientLongitude ?: return null
        return com.google.android.gms.maps.model.LatLng(lat, lng)
    }

    /**
     * Prefers the address resolved at load, which loadVisitData sets to null unless visit, service
     * and client all loaded, and then falls back to the open session's address.
     */
    fun getClientAddress(): String? = clientSession.address ?: currentWorkSession?.clientAddress

    /** The distance from the client (metres) within which the user counts as near. */
    fun getGeoDistanceLimit(): Long = getCurrentWorkSession().geoDistanceLimit ?: 0L

    /**
     * Every parameter is sent as a string: a null visit or service id becomes "null", and offline
     * is "true" only when isOffline is exactly true.
     */
    private fun trackWorkSessionEvent(workSession: ACWorkSession, event: String) {
        analyticsSink.trackEvent(
            event,
            mapOf(
                "visitId" to workSession.visitId.toString(),
                "serviceId" to workSession.serviceId.toString(),
                "offline" to (workSession.isOffline == true).toString()
            )
        )
    }
    // endregion

    // region Events
    fun navigateTo(destination: NavDestination, args: Bundle?) {
        // The client session goes in first and the caller's bundle is added over it, so a caller
        // key of the same name replaces it; tryEmit drops the action when nothing collects.
        navigationActionFlow.tryEmit(NavigationAction.NavigateTo(destination, clientExtras().apply { args?.let { putAll(it) } }))
    }

    /**
     * Uses the same key the ViewModel is read from, so a destination can read the session the same
     * way.
     */
    private fun clientExtras(): Bundle = Bundle().apply { putSerializable(EXTRA_CLIENT_SESSION, clientSession) }

    /**
     * Sends each screen action to its step of the clock flow, navigation or loading; anything that
     * suspends is launched in viewModelScope.
     */
    fun handleEvent(action: ClockInOutAction) {
        when (action) {
            is ClockInOutAction.ClockInOut -> startClockInOut(action.showAssessment)
            is ClockInOutAction.ValidateClockInOut -> viewModelScope.launch {
                // Runs the checks from the given step, for example when the screen restarts a
                // check itself.
                validate(action.type, action.workSession, action.visit)
            }
            is ClockInOutAction.CancelValidation -> cancelClockInOut()
            is ClockInOutAction.ResumeClockInOut -> {
                // Clears the shown prompt, then carries on after the step that raised it, so the
                // prompt counts as accepted. Example: a not-today prompt accepted resumes at the
                // step after NOT_TODAY.
                broadcastEventsFlow.value = null
                val error = action.error
                viewModelScope.launch { continueAfter(error.type, error.workSession, error.visit) }
            }
            is ClockInOutAction.RetrySyncTasks -> submitClockIn(action.workSession, action.visit)
            is ClockInOutAction.CompleteClockInOut -> completeClockInOut(action.workSession, action.visit)
            is ClockInOutAction.ClockInOutCancelled -> cancelClockInOut()
            is ClockInOutAction.AssessmentSuccess -> {
                // Hides the assessment, then resumes the stored clock-in after
                // EMERGENCY_ASSESSMENT; with nothing stored, only the hiding happens.
                assessmentStateFlow.value = EmergencyNotificationUiState()
                val pending = pendingAssessment
                pendingAssessment = null
                if (pending != null) {
                    viewModelScope.launch { continueAfter(PromptStep.EMERGENCY_ASSESSMENT, pending.workSession, pending.visit) }
                }
            }
            is ClockInOutAction.ClockInOutDialogResult -> onDialogResult(action.action, action.error)
            is ClockInOutAction.LocationDialogStateChange -> onLocationResult(action.state, action.error)
            is ClockInOutAction.LocationRetry -> viewModelScope.launch {
                // The dialog is cleared and the checks rerun from the error's step, or from
                // USER_LOCATION when it has none.
                clockInOutDialogStateFlow.value = null
                validate(action.error.type ?: PromptStep.USER_LOCATION, action.error.workSession, action.error.visit)
            }
            is ClockInOutAction.VisitUpdated -> {
                // Replaces the visit in the shared session and reloads with a forced refresh, so
                // every dependent state is rebuilt.
                clientSession.visit = action.visit
                load(forceRefresh = true)
            }
            is ClockInOutAction.SendInvite -> viewModelScope.launch {
                // Null visits from the invite stream are skipped, and each remaining one updates
                // the virtual visit state and shows a toast.
                joinVirtualVisit(virtualVisitInvites.invite(action.id).mapNotNullVisits())
            }
            is ClockInOutAction.ResendInvite -> viewModelScope.launch {
                // Same as SendInvite but from the visit's own stream and without the toast.
                refreshVirtualVisit(virtualVisitUseCase.virtualVisitStream(action.id).mapNotNullVisits())
            }
            is ClockInOutAction.JoinVirtualVisit -> viewModelScope.launch { openVirtualVisitLink(action.virtualVisit?.link) }
            is ClockInOutAction.ClockOutTasks -> navigateTo(ActivityTab.SERVICE_TASKS, null)
            is ClockInOutAction.NavigateTo -> navigateTo(action.destination, action.args)
            is ClockInOutAction.NavigateToRoute -> appNavigator.navigateTo(action.route.name, args = clientExtras().apply { action.args?.let { putAll(it) } })
            is ClockInOutAction.OpenForm -> navigateTo(
                action.destination,
                Bundle().apply { action.formId?.let { putInt(EXTRA_FORM_ID, it) } }
            )
            is ClockInOutAction.Refresh -> load(forceRefresh = true)
            is ClockInOutAction.Reset -> {
                // Rereads the work session from the synchronizer, then restores the banner only
                // when one was already held.
                refreshWorkSession()
                if (hasBanner()) updateBannerStatusDefault()
            }
        }
    }

    /**
     * Drops null values and passes the rest on unchanged.
     */
    private fun Flow<ACVirtualVisit?>.mapNotNullVisits(): Flow<ACVirtualVisit> =
        kotlinx.coroutines.flow.flow { collect { visit -> if (visit != null) emit(visit) } }

    /**
     * A clocked-in session clocks out, otherwise a new session clocks in. Clocking in starts with
     * the emergency assessment when the banner asks for it, or at the first check.
     */
    private fun startClockInOut(resumeFromWarningDialog: Boolean) {
        // May be a new session when none is open, in which case it is not clocked in and the
        // clock-in branch runs.
        val workSession = getCurrentWorkSession()
        val visit = clientSession.visit
        // Clock-out first goes through the controller's callbacks: on success with a visit, the
        // location is taken before the checks, without a visit the checks start at VIRTUAL_VISIT,
        // and on cancel everything resets.
        if (workSession.isClockedIn) {
            updateClockState(ClockState.ClockOutInProgress)
            clockInController.clockOut(
                workSession,
                {
                    viewModelScope.launch {
                        if (visit != null) clockOutCurrentLocation(workSession)
                        else validate(PromptStep.VIRTUAL_VISIT, workSession, null)
                    }
                },
                { cancelClockInOut() }
            )
        } else {
            // Clock-in runs its checks in a coroutine, because the last location fix is read
            // first.
            updateClockState(ClockState.ClockInInProgress)
            viewModelScope.launch {
                // The user location check (USER_LOCATION) needs the device's last fix, as the clock-out takes it.
                workSession.userLocation = locationClient.getLastLocation()
                // A resume from the warning dialog starts at the emergency assessment; otherwise
                // the checks start at NOT_TODAY.
                validate(
                    if (resumeFromWarningDialog) PromptStep.EMERGENCY_ASSESSMENT else PromptStep.NOT_TODAY,
                    workSession,
                    visit
                )
            }
        }
    }

    /**
     * Runs the checks from step on, one after the other (PromptStep.next). A check that fails
     * stops the chain: a day or repeat check asks the user (full-screen prompt), any other shows
     * the session error. The last check leads to the clock in/out dialog, or to completion.
     */
    private suspend fun validate(step: PromptStep, workSession: ACWorkSession, visit: ACVisit?) {
        // The direction is fixed from the starting session for the whole chain.
        val clockIn = !workSession.isClockedIn
        var current: PromptStep? = step
        var session = workSession
        while (current != null) {
            // The assessment check is handled here, not by the repository or controller; without
            // an assessment config it is skipped.
            if (current == PromptStep.EMERGENCY_ASSESSMENT) {
                if (needsAssessment()) {
                    // Stored with the current session, so AssessmentSuccess resumes exactly where
                    // the chain stopped.
                    pendingAssessment = ErrorEvent(session, visit, null, current, ClockState.ClockInInProgress)
                    showAssessment()
                    return
                }
                current = current.next
                continue
            }
            try {
                // Each check returns the session the next check receives, so changes made by one
                // check carry forward.
                session = if (clockIn) {
                    workSessionRepository.validateClockIn(current, session)
                } else {
                    clockInController.clockInAtVisit(current, session, visit)
                }
            } catch (e: ACWorkSessionNotTodayException) {
                validateClockIn(ErrorEvent(session, visit, e, current, ClockState.ClockInInProgress))
                return
            } catch (e: ACWorkSessionRepeatException) {
                validateClockIn(ErrorEvent(session, visit, e, current, ClockState.ClockInInProgress))
                return
            } catch (e: Exception) {
                // Any other failure ends the chain with an Error whose in-progress state matches
                // the direction and which names the failing step.
                clockInOutStateFlow.emit(
                    ClockInOutState.Error(
                        e, session, visit,
                        if (clockIn) ClockState.ClockInInProgress else ClockState.ClockOutInProgress,
                        current, session.clientId
                    )
                )
                return
            }
            current = current.next
        }
        // Clock-in always goes through the dialog, and clock-out does so only with the visit-note
        // flag on; both also need a loaded client. Example: a clock-out with the flag off
        // completes directly.
        if ((clockIn || captureVisitNoteFlag) && clientSession.client != null) {
            // The clock-in dialog: location and, when the config asks for one, a visit note; the
            // clock-out's too where the note is captured (an early or late clock-out's).
            clockInOutDialogStateFlow.value = ErrorEvent(
                session, visit, null, PromptStep.USER_LOCATION, if (clockIn) ClockState.ClockInInProgress else ClockState.ClockOutInProgress,
                proximityValidator.hasPreciseLocationPermission()
            )
        } else {
            completeClockInOut(session, visit)
        }
    }

    private suspend fun continueAfter(step: PromptStep?, workSession: ACWorkSession, visit: ACVisit?) {
        // A null step or the last step goes straight to completion.
        val next = step?.next
        if (next != null) validate(next, workSession, visit) else completeClockInOut(workSession, visit)
    }

    private fun needsAssessment(): Boolean {
        // No emergency config means no assessment; both the assessment and the message types stop
        // the chain.
        val config = userConfigRepository.cachedConfig?.emergencyNotificationConfig ?: return false
        return config.emergencyNotificationType == ACEmergencyNotificationType.ASSESSMENT ||
            config.emergencyNotificationType == ACEmergencyNotificationType.MESSAGE
    }

    private fun showAssessment() {
        // validate only calls this after needsAssessment found a config, so the early return does
        // not happen on that path.
        val config = userConfigRepository.cachedConfig?.emergencyNotificationConfig ?: return
        assessmentStateFlow.value = EmergencyNotificationUiState(
            show = true,
            type = config.emergencyNotificationType,
            title = config.emergencyNotificationTitle,
            message = config.emergencyNotificationMessage
        )
    }

    private fun onDialogResult(result: DialogResult, error: ErrorEvent) {
        // The dialog is cleared first; DescriptionChange sets it back with the same event.
        clockInOutDialogStateFlow.value = null
        when (result) {
            is DialogResult.ContinueClockInOut -> {
                val session = error.workSession
                // A missing location or distance keeps the session's earlier value, but the visit
                // note is always replaced, even with null.
                result.userLocation?.let { session.userLocation = it }
                // The dialog measured the distance to the client; the location warning reads it.
                result.distance?.let { session.setProximityMeasured(it.toLong()) }
                session.warningVisitNote = result.visitNote
                completeClockInOut(session, error.visit)
            }
            is DialogResult.CancelClockInOut -> cancelClockInOut()
            is DialogResult.DescriptionChange -> clockInOutDialogStateFlow.value = error
        }
    }

    private fun onLocationResult(result: LocationResult, error: ErrorEvent) {
        // Both ContinueClockInOut and FineLocationGranted store the location and distance, then
        // complete; every other state shows the dialog again.
        when (result) {
            is LocationResult.ContinueClockInOut -> {
                clockInOutDialogStateFlow.value = null
                result.userLocation?.let { error.workSession.userLocation = it }
                result.distance?.let { error.workSession.setProximityMeasured(it.toLong()) }
                completeClockInOut(error.workSession, error.visit)
            }
            is LocationResult.FineLocationGranted -> {
                clockInOutDialogStateFlow.value = null
                result.userLocation?.let { error.workSession.userLocation = it }
                result.distance?.let { error.workSession.setProximityMeasured(it.toLong()) }
                completeClockInOut(error.workSession, error.visit)
            }
            is LocationResult.CancelClockInOut -> cancelClockInOut()
            else -> clockInOutDialogStateFlow.value = error
        }
    }

    private fun completeClockInOut(workSession: ACWorkSession, visit: ACVisit?) {
        // The direction is read from the session: a clocked-in one goes through the controller,
        // and any other is saved and then submitted.
        if (workSession.isClockedIn) {
            // Clocks the session out and saves it.
            clockInController.clockIn(workSession, { saved ->
                visitNoteManager.uploadWarningVisitNote(saved)
                trackWorkSessionEvent(saved, "mobd_1481_clock_out")
                currentWorkSession = null
                // closeOnFinish = false is passed with the clocked-out state, and the saved
                // session becomes the current one.
                setCurrentWorkSession(saved, ClockState.ClockedOut(closeOnFinish = false))
                clockInOutStateFlow.tryEmit(ClockInOutState.Success(visit, saved))
                // Runs after the session is stored, because the banner reads currentWorkSession.
                updateBannerStatusDefault()
            }, { e ->
                clockInOutStateFlow.tryEmit(ClockInOutState.Error(e, workSession, visit, ClockState.ClockOutInProgress, null, workSession.clientId))
            })
        } else {
            // A failed save emits an Error with no step, so nothing in the chain reruns.
            viewModelScope.launch {
                try {
                    val saved = workSessionRepository.save(workSession)
                    submitClockIn(saved, visit)
                } catch (e: Exception) {
                    clockInOutStateFlow.emit(ClockInOutState.Error(e, workSession, visit, ClockState.ClockInInProgress, null, workSession.clientId))
                }
            }
        }
    }

    /**
     * Also called by RetrySyncTasks to resubmit an already saved session without saving it again.
     */
    private fun submitClockIn(workSession: ACWorkSession, visit: ACVisit?) {
        // The type is null when there is no visit.
        val type = visit?.resolveVisitType(canViewVisitTags())
        workSessionRepository.submitWorkSession(workSession, type, {
            visitNoteManager.uploadWarningVisitNote(workSession)
            // The confirmation runs first and then the session is stored, so the app bar and
            // banner read the clocked-in session.
            onClockInConfirmed(visit, workSession)
            setCurrentWorkSession(workSession, ClockState.ClockedIn)
            clockInOutStateFlow.tryEmit(ClockInOutState.Success(visit, workSession))
            updateBannerStatusDefault()
        }, { e ->
            clockInOutStateFlow.tryEmit(ClockInOutState.Error(e, workSession, visit, ClockState.ClockInInProgress, null, workSession.clientId))
        })
    }

    /**
     * Drops every pending prompt, dialog and assessment, then returns the clock state to what the
     * stored session shows, which is clocked out when there is none.
     */
    private fun cancelClockInOut() {
        broadcastEventsFlow.value = null
        clockInOutDialogStateFlow.value = null
        pendingAssessment = null
        assessmentStateFlow.value = EmergencyNotificationUiState()
        updateClockState(if (currentWorkSession?.isClockedIn == true) ClockState.ClockedIn else ClockState.ClockedOut())
    }
    // endregion



    /**
     * The tracking event and the move to ClockIn happen whether or not a visit is given. The
     * ClockInConfirmed state is set only when no AssignVisit state is set above.
     */
    private fun onClockInConfirmed(visit: ACVisit?, workSession: ACWorkSession) {
        var assignStep = false
        if (visit != null) {
            // Example: an unassigned visit for which the permission's assign check returns true
            // sets AssignVisit; an assigned visit goes to ClockInConfirmed.
            if (!visit.isAssigned && visitAssigner.assign(visit.isLocked)) {
                clockInDialogState.value = AssignVisit(visit, currentUser)
                assignStep = true
            }
        }
        trackWorkSessionEvent(workSession, "mobd_1481_clock_in")
        if (!assignStep) clockInDialogState.value = ClockInConfirmed
        updateClockState(ClockState.ClockedIn)
    }

    private suspend fun clockOutCurrentLocation(workSession: ACWorkSession) {
        // The client location is taken from the loaded client, service and visit when both client
        // and service are present.
        workSession.userLocation = locationClient.getLastLocation()
        if (clientSession.client != null && clientSession.service != null) {
            workSession.setClientLocation(
                clientSession.client,
                clientSession.service,
                clientSession.visit
            )
        }
        // Without a client location, the synchronizer is asked for one; success and failure both
        // continue, so the clock-out goes on even without it.
        if (workSession.hasClientLocation()) {
            onSessionUpdated(workSession)
        } else {
            val visit = clientSession.visit
            if (visit == null) {
                onSessionUpdated(workSession)
            } else {
                visitSynchronizer.getClientLocation(
                    session = workSession,
                    visit = visit,
                    onSuccess = { updatedWorkSession -> onSessionUpdated(updatedWorkSession) },
                    onError = { onSessionUpdated(workSession) }
                )
            }
        }
    }

    private fun validateClockIn(clockInError: ErrorEvent) {
        // Only publishes the prompt; emergencyStateFlow passes it on to the screen.
        broadcastEventsFlow.value = clockInError
    }

    private fun onSessionUpdated(workSession: ACWorkSession) {
        val visit = clientSession.visit
        if (visit != null) {
            // A visit-less session of the visit's service stays clocked in, and the visit's own
            // session ends through EndSession and the init collector. A session matching neither
            // leaves the state as it is.
            val inSession = visit.isInClinicalSession(workSession)
            val endSession = visit.isClockOutSession(workSession)
            if (inSession) {
                setCurrentWorkSession(workSession, ClockState.ClockedIn)
            } else if (endSession) {
                broadcastEventsFlow.value = VisitEvent.EndSession(workSession)
            }
        }
    }

    private suspend fun loadVisitData(
        combinedVisitState: CombinedVisitState,
        serviceAsyncResult: AsyncResult<ACService?>,
        clientAsyncResult: AsyncResult<ACClient?>,
        riskAsyncResult: AsyncResult<List<ACRisk?>?>,
        virtualVisitAsyncResult: AsyncResult<ACVirtualVisit?>
    ) {
        // Each part is applied only on success; a loading or failed result keeps the value already
        // in clientSession.
        val visitResult = combinedVisitState.visitState
        val facilityVisitResult = combinedVisitState.facilityVisitState

        // Marks the visit as loading until the full state replacement further down.
        setLoading(true)
        var visitType: VisitHubType? = null
        if (visitResult is SuccessResult<ACVisit?>) {
            clientSession.visit = visitResult.data
            visitType = visitResult.data?.resolveVisitType(canViewVisitTags())
        }
        if (serviceAsyncResult is SuccessResult<ACService?>) {
            clientSession.service = serviceAsyncResult.data
        }
        // The client is taken only with a loaded visit, because facility details are applied from
        // that visit.
        if (clientAsyncResult is SuccessResult<ACClient?> && visitResult is SuccessResult<ACVisit?>) {
            clientSession.client = clientAsyncResult.data
            clientSession.client?.applyFacilityDetails(visitResult.data)
        }
        if (virtualVisitAsyncResult is SuccessResult<ACVirtualVisit?>) {
            // Attached to the loaded visit, and dropped when there is no visit.
            clientSession.visit?.virtualVisit = virtualVisitAsyncResult.data
        }
        // Overwritten on every pass: null unless client, visit and service all loaded.
        clientSession.address = (
            if (clientAsyncResult is SuccessResult<ACClient?> && visitResult is SuccessResult<ACVisit?> && serviceAsyncResult is SuccessResult<ACService?>) AddressFormatter.resolveVisitAddress(
                clientAsyncResult.data,
                serviceAsyncResult.data,
                visitResult.data
            ) else null
        )
        if (visitResult is SuccessResult<ACVisit?> && serviceAsyncResult is SuccessResult<ACService?>) {
            // The banner is worked out only once both visit and service have loaded. Example: a
            // cancelled visit turns off both the pre-clock-in and the custom banner, so one shows
            // only with the visit-note permission.
            clinicalStateFlow.update { it.copy(clockInBannerEnabled = isClockInBannerEnabled) }
            val showPreClockInBanner = visitResult.data?.isCancelled != true
            val showCustomBanner = showPreClockInBanner && !hasBanner()
            updateBannerStatus(
                canViewVisitNotes,
                showCustomBanner,
                showPreClockInBanner
            )
        }
        // Always resets the title to the client's full name, whatever the current route.
        sessionStateFlow.update {
            val fullName = clientSession.fullName
            ScreenTitle(
                title = fullName,
                subtitle = null
            )
        }
        // Replaces the whole state, so the loading mark from setLoading is overwritten here.
        visitStateFlow.update {
            VisitHubUiState(
                data = clientSession,
                visitState = visitResult,
                clientState = clientAsyncResult,
                serviceState = serviceAsyncResult,
                risksState = riskAsyncResult,
                facilityState = facilityVisitResult,
                virtualVisitState = virtualVisitAsyncResult,
                visitType = visitType,
                permissionsStates = PermissionsState(
                    createUnscheduledVisits = canCreateUnscheduledVisits,
                    viewVisitTags = hasVisitTagsPermission
                )
            )
        }
        // When a banner is held, the default update runs first. If that leaves it showing, a
        // second pass with both banner kinds off keeps a status only when the user can view visit
        // notes, and otherwise clears it.
        if (hasBanner()) {
            updateBannerStatusDefault()
            if (shouldShowBanner()) {
                updateBannerStatus(canViewVisitNotes, false, false)
            }
        }
    }

    /**
     * An error with a message becomes a literal toast, and an error without one ends collection
     * silently.
     */
    private suspend fun refreshVirtualVisit(virtualVisitFlow: Flow<ACVirtualVisit>) {
        virtualVisitFlow
            .catch { e -> e.message?.let { messageFlow.emit(TextResource.LiteralText(it)) } }
            .collect { virtualVisitResultFlow.emit(SuccessResult(it)) }
    }

    /**
     * Like refreshVirtualVisit, but it also shows an updated message for every visit received.
     */
    private suspend fun joinVirtualVisit(virtualVisitFlow: Flow<ACVirtualVisit>) {
        virtualVisitFlow
            .catch { e -> e.message?.let { messageFlow.emit(TextResource.LiteralText(it)) } }
            .collect { virtualVisit ->
                virtualVisitResultFlow.emit(SuccessResult(virtualVisit))
                messageFlow.emit(TextResource.FormatResourceText(Strings.virtualVisitUpdated))
            }
    }

    private suspend fun openVirtualVisitLink(url: String?) {
        // A null or empty link shows the unavailable message instead of opening anything.
        if (!url.isNullOrEmpty()) {
            openUriFlow.emit(Uri.parse(url))
        } else {
            messageFlow.emit(TextResource.FormatResourceText(Strings.virtualVisitLinkUnavailable))
        }
    }

    /**
     * Read once on first access; validate uses it to decide whether a clock-out also shows the
     * dialog.
     */
    val captureVisitNoteFlag by lazy { isEnabled(FeatureFlag2.CAPTURE_VISIT_NOTE_IN_WARNING) }

    val evvLoggingFlag by lazy { isEnabled(FeatureFlag2.EVV_LOGGING) }


    companion object {
        /**
         * The same key is used to read the session at construction and to pass it on in every
         * navigation bundle.
         */
        const val EXTRA_CLIENT_SESSION = "extra_client_session"
        /**
         * The key under which OpenForm passes its form id; it is left out when the id is null.
         */
        const val EXTRA_FORM_ID = "VisitHubActivity.formId"
    }
}
