package app.visit

import android.net.Uri
import app.address.AddressFormatter
import app.injection3.CombinedVisitState
import app.res.ids.Strings
import app.session.ScreenTitle
import app.session.VisitHubType
import app.text.util.TextResource
import app.visit2.applyFacilityDetails
import app.visit2.resolveVisitType
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isFeatureEnabled
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import result.AsyncResult
import result.AsyncResult.SuccessResult
import visitdetail.ClockState
import visitdetail.PermissionsState
import visitdetail.VisitHubUiState

internal class VisitHubViewModel {

    /**
     * The tracking event and the move to ClockIn happen whether or not a visit is given. The
     * AssignVisit state set above is replaced by ClockInConfirmed in the same call.
     */
    private fun onClockInConfirmed(visit: ACVisit?, workSession: ACWorkSession) {
        if (visit != null) {
            if (!visit.isAssigned && visitAssigner.assign(visit.isLocked)) {
                clockInDialogState.value = AssignVisit(visit, currentUser)
            }
        }
        trackWorkSessionEvent(workSession, "mobd_1481_clock_in")
        clockInDialogState.value = ClockInConfirmed
        updateClockState(ClockState.ClockIn)
    }

    private suspend fun clockOutCurrentLocation(workSession: ACWorkSession) {
        // The last known location is stored first, so both branches below see it.
        workSession.userLocation = locationClient.getLastLocation()
        // The client location is attached only when both client and service are known. Otherwise
        // the session goes through the validator path.
        if (clientSession.client != null && clientSession.service != null) {
            workSession.setClientLocation(
                clientSession.client,
                clientSession.service,
                clientSession.visit
            )
        }
        if (workSession.hasClientLocation()) {
            onSessionUpdated(workSession)
        } else {
            // If initialisation fails, the unchanged session is still passed on, so the clock-out
            // flow continues instead of stalling.
            workSessionHelper.validate(
                workSession = workSession,
                visit = clientSession.visit,
                updateSession = { updatedWorkSession -> onSessionUpdated(updatedWorkSession) },
                setInitializeError = { onSessionUpdated(workSession) }
            )
        }
    }

    private fun validateClockIn(clockInError: ErrorEvent) {
        broadcastEventsFlow.value = clockInError
    }

    private fun onSessionUpdated(workSession: ACWorkSession) {
        val visit = clientSession.visit
        if (visit != null) {
            val inSession = visit.isInClinicalSession(workSession)
            val endSession = visit.isClockOutSession(workSession)
            // If a session counts both as clinical and as clock-out, only ClockIn applies. With no
            // visit in the session, nothing happens.
            if (inSession) {
                setCurrentWorkSession(workSession, ClockIn)
            } else if (endSession) {
                broadcastEventsFlow.value = EndSession(workSession)
            }
        }
    }

    /**
     * Each part is copied into the session only when its result succeeded, so a failed or loading
     * part keeps the earlier session value.
     */
    private suspend fun loadVisitData(
        combinedVisitState: CombinedVisitState,
        serviceAsyncResult: AsyncResult<ACService?>,
        clientAsyncResult: AsyncResult<ACClient?>,
        riskAsyncResult: AsyncResult<List<ACRisk?>?>,
        virtualVisitAsyncResult: AsyncResult<ACVirtualVisit?>
    ) {
        val visitResult = combinedVisitState.visitState
        val facilityVisitResult = combinedVisitState.facilityVisitState

        setLoading(true)
        // This stays null unless the visit loaded, so the UI gets no type label.
        var visitType: VisitHubType? = null
        if (visitResult is SuccessResult<ACVisit?>) {
            clientSession.setVisit(visitResult.data)
            visitType = visitResult.data?.resolveVisitType(canViewVisitTags())
        }
        if (serviceAsyncResult is SuccessResult<ACService?>) {
            clientSession.setService(serviceAsyncResult.data)
        }
        // The client needs the visit too, because facility details are taken from the visit data.
        if (clientAsyncResult is SuccessResult<ACClient?> && visitResult is SuccessResult<ACVisit?>) {
            clientSession.setClient(clientAsyncResult.data)
            clientSession.client?.applyFacilityDetails(visitResult.data)
        }
        // This runs after setVisit, so it attaches to the newly loaded visit. If the visit did not
        // load, it attaches to whatever visit the session already held.
        if (virtualVisitAsyncResult is SuccessResult<ACVirtualVisit?>) {
            clientSession.visit?.virtualVisit = virtualVisitAsyncResult.data
        }
        // The address is cleared to null unless client, service and visit all loaded.
        clientSession.setAddress(
            if (clientAsyncResult is SuccessResult<ACClient?> && visitResult is SuccessResult<ACVisit?> && serviceAsyncResult is SuccessResult<ACService?>) AddressFormatter.resolveVisitAddress(
                clientAsyncResult.data,
                serviceAsyncResult.data,
                visitResult.data
            ) else null
        )
        if (visitResult is SuccessResult<ACVisit?> && serviceAsyncResult is SuccessResult<ACService?>) {
            clinicalStateFlow.update { it.copy(clockInBannerEnabled = isClockInBannerEnabled) }
            // A null visit counts as not cancelled, so the banner still shows.
            val showPreClockInBanner = visitResult.data?.isCancelled != true
            val showCustomBanner = showPreClockInBanner && !hasBanner()
            updateBannerStatus(
                canViewVisitNotes,
                showCustomBanner,
                showPreClockInBanner
            )
        }
        sessionStateFlow.update {
            val fullName = clientSession.getFullName()
            ScreenTitle(
                title = fullName,
                subtitle = null
            )
        }
        visitStateFlow.update {
            VisitHubUiState(
                visitData = clientSession,
                visit = visitResult,
                client = clientAsyncResult,
                visitService = serviceAsyncResult,
                riskList = riskAsyncResult,
                facilityVisitState = facilityVisitResult,
                virtualVisitAsyncResult = virtualVisitAsyncResult,
                visitTypeLabel = visitType,
                permissionsState = PermissionsState(
                    canCreateVisits = canCreateUnscheduledVisits,
                    canViewVisitTags = hasVisitTagsPermission
                )
            )
        }
        // This runs after the UI state is published. When shouldShowBanner is true, both the
        // custom and pre-clock-in banners are switched off.
        if (hasBanner()) {
            updateBannerStatusDefault()
            if (shouldShowBanner()) {
                updateBannerStatus(canViewVisitNotes, false, false)
            }
        }
    }

    private suspend fun refreshVirtualVisit(virtualVisitFlow: Flow<ACVirtualVisit>) {
        virtualVisitFlow
            .catch { e -> e.message?.let { messageFlow.emit(TextResource.Text(it)) } }
            .collect { virtualVisitResultFlow.emit(SuccessResult(it)) }
    }

    private suspend fun joinVirtualVisit(virtualVisitFlow: Flow<ACVirtualVisit>) {
        virtualVisitFlow
            .catch { e -> e.message?.let { messageFlow.emit(TextResource.Text(it)) } }
            .collect { virtualVisit ->
                virtualVisitResultFlow.emit(SuccessResult(virtualVisit))
                messageFlow.emit(TextResource.Resource(Strings.virtualVisitUpdated))
            }
    }

    private suspend fun openVirtualVisitLink(url: String?) {
        // Null and empty are both treated as unavailable. A non-empty string is sent as is, since
        // Uri.parse does not validate it.
        if (!url.isNullOrEmpty()) {
            openUriFlow.emit(Uri.parse(url))
        } else {
            messageFlow.emit(TextResource.Resource(Strings.virtualVisitLinkUnavailable))
        }
    }

    /**
     * The flag is read once, on first access, and kept for the life of this instance.
     */
    val captureVisitNoteFlag by lazy { isFeatureEnabled(FeatureFlag2.CAPTURE_VISIT_NOTE_IN_WARNING) }

    val evvLoggingFlag by lazy { isFeatureEnabled(FeatureFlag2.EVV_LOGGING) }

}
