package app.visit2

import analytics.AnalyticsEventTracker
import analytics2.Feature
import app.careplan.data.CarePlanRepository
import app.careplan.data.SessionSync
import worksession.LocalWorkSessionDataSource
import app.data.model.ValueHolder
import app.dialog2.ErrorDialogs
import app.forms.VirtualVisitApi
import app.forms.WorkSessionApi
import network.ConnectionHelper
import callback.ResultCallback
import app.scheduler.adapter.VisitDataAdapter
import app.session.PromptStep
import app.user.config2.UserConfigRepository
import broadcast.BroadcastSender
import careplan2.VisitSignatureService
import com.draderen.careworkerapp.analytics.pendo.ClockEvent
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import device.LocationListener
import java.util.Date
import logging2.LoggerProvider
import upload.db.UploadDao

/**
 * Work session helper class.  It handles clocking in and out at a visit and the responses to it.
 */
class WorkSessionController(
    private val connectionHelper: ConnectionHelper,
    val broadcastManager: BroadcastSender,
    private val dialogHelper: ErrorDialogs,
    private val localWorkSessionDataSource: LocalWorkSessionDataSource,
    private val remoteWorkSessionDataSource: WorkSessionApi,
    private val syncListener: CarePlanRepository?,
    private val visitSignatureDataSource: VisitSignatureService,
    private val taskValidator: SessionSync,
    private val notificationHelper: LocationListener,
    private val userConfigurationRepository: UserConfigRepository,
    private val workSessionValidator: IACWorkSessionProximityValidator,
    private val virtualVisitAdapter: VirtualVisitApi,
    private val visitDataAdapter: VisitDataAdapter,
    private val analyticsEventTracker: AnalyticsEventTracker,
    private val uploadAdapter: UploadDao,
    private val deviceSettings: ACDeviceSettings,
) : ClockInController {

    /**
     * Notifies the sync listener, if there is one, about the given visit.
     */
    private fun reportSyncProgress(visitId: Int) {
        // Nothing is reported while sync is disabled, even with a listener set. Otherwise the
        // visit's goals are refreshed before its interventions.
        if (connectionHelper.isSyncDisabled()) return
        syncListener?.let {
            it.refreshGoals(visitId)
            it.refreshInterventions(visitId)
        }
    }

    // region Work session operations
    /**
     * Uploads the work session, then saves the returned session to the local storage.
     * The results and errors of both steps are handled through the [success] and [failure] callbacks.
     */
    private fun saveRemote(
        workSession: ACWorkSession,
        success: ((ACWorkSession) -> Unit),
        failure: ((Throwable) -> Unit),
    ) {
        remoteWorkSessionDataSource.uploadSession(workSession, object : ResultCallback<ACWorkSession> {
            override fun error(exception: Throwable) {
                failure(exception)
            }

            // The local save runs inside the try, so a storage error or a null from save (via !!)
            // after a successful upload goes to failure. success only ever gets the stored
            // session.
            override fun onResult(holder: ValueHolder<ACWorkSession>) {
                try {
                    // Save to local storage so weve got the final clockout session.
                    val saved = localWorkSessionDataSource.save(holder.value)
                    // Post success
                    success(saved!!)
                } catch (e: Exception) {
                    failure(e)
                }
            }
        })
    }

    /**
     * Saves the work session either to the database, remote storage, or both.  Checks for network connectivity and
     * upload queue status to determine where it should go.  Also handles signature logic and errors.
     */
    private fun clockOutSession(
        workSession: ACWorkSession,
        success: (ACWorkSession) -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        // Read once so the session's offline flag and the choice between remote and local saving
        // always agree.
        val offline = connectionHelper.isOfflineActive()

        // If there's upload queue works for the specified session, don't try to save remotely until
        // the upload queue for that session is emptied out
        var containsRelatedUploads = false
        // One timestamp is shared by the session's clock-out and the signature's completion time,
        // so both record the same instant.
        val clockOutTimestamp = Date()
        workSession.clockOut(clockOutTimestamp)
        workSession.setOffline(offline)

        // If reading the pending queue throws, the error is only logged. containsRelatedUploads
        // then stays false and the session goes to the server.
        if (isEnabled(FeatureFlag2.WORK_SESSION_CLOCK_OUT_CHECK_QUEUE)) {
            try {
                val uploadItems = uploadAdapter.findPending()
                containsRelatedUploads = uploadItems.any { it.dataId == workSession.uuid }
            } catch (e: Exception) {
                LoggerProvider.getLogger()
                    .logEvent(Feature.MOBILE_OFFLINE_IMPROVEMENTS, "clock_out_error", hashMapOf(
                        "hostname" to deviceSettings.hostName,
                        "visitId" to workSession.visitId.toString(),
                        "isOfflineActive" to offline,
                        "isConnected" to connectionHelper.isConnected(),
                        "error" to e.message
                    ))
            }
        }

        // A pending queue item with the same uuid sends the session down the local queue path, the
        // same as being offline.
        if (!offline && !containsRelatedUploads) {
            // Try to save to remote storage
            saveRemote(workSession,
                { session ->
                    success(session)
                    // Tracked after success returns. If success throws, the try in saveRemote
                    // calls failure and this event is never recorded.
                    analyticsEventTracker.track(ClockEvent.CLOCK_OUT_SUCCESS)
                },
                { serverError -> failure(serverError) })
        } else {
            // The signature's completion time is set to the clock out time
            workSession.visitSignature?.let {
                it.completedAt = clockOutTimestamp
                visitSignatureDataSource.saveSignature(it)
            }

            // Try to save the clock out locally and queue it for upload
            try {
                // The local save comes before queuing. success is reached only if both calls
                // return without throwing.
                localWorkSessionDataSource.save(workSession)
                remoteWorkSessionDataSource.queueSessionUpload(workSession)
                success(workSession)
            } catch (e: Exception) {
                failure(e)
            }
        }
    }

    /** Updates the notification for the clock in status. **/
    private fun updateNotification(clockIn: Boolean?, providerId: Int?) {
        // A null clockIn is handled the same as false.
        if (clockIn == true)
            notificationHelper.onLocationUpdate(null, null, null, null)
        else {
            // Filters are cleared first so earlier filters cannot narrow the active-session check.
            localWorkSessionDataSource.clearFilters()
            localWorkSessionDataSource.setStatusFilter(2)
            if (localWorkSessionDataSource.getActiveSessions().isEmpty())
                notificationHelper.onLocationUpdate(null, null, null, null)
            else
                notificationHelper.onProviderStatus(providerId)
        }
    }

    /**
     * Fetches the visit of the work session and broadcasts it, then calls [success].
     * Calls [success] right away when the work session has no visit.
     */
    private fun finishVisitThen(
        workSession: ACWorkSession,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // With no visitId, success runs at once and no visit is fetched or broadcast.
        workSession.visitId ?: return success()
        visitDataAdapter.fetchVisitsForSession(workSession, object : ResultCallback<ACVisit> {
            override fun error(exception: Throwable) {
                failure(exception)
            }

            override fun onResult(visit: ValueHolder<ACVisit>) {
                broadcastManager.sendVisitChanged(visit.value)
                success()
            }
        })
    }

    private fun broadcastSessionState(workSession: ACWorkSession) {
        broadcastManager.sendWorkSessionChanged(workSession)
        updateNotification(workSession.isClockedIn, workSession.visitId)
    }

    override fun clockIn(
        workSession: ACWorkSession,
        success: (ACWorkSession) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        try {
            // Order on success: report sync progress, fetch and broadcast the visit, broadcast the
            // session state, then call success. A failed visit fetch skips the last two.
            clockOutSession(workSession, { clockedOut ->
                workSession.visitId?.let { reportSyncProgress(it) }
                finishVisitThen(clockedOut, {
                    broadcastSessionState(clockedOut)
                    success(clockedOut)
                }, { failure(it) }
                )
            }, { remoteError ->
                failure(remoteError)
            })
        } catch (e: Exception) {
            // This only catches exceptions thrown synchronously. Errors raised later inside
            // callbacks arrive through failure.
            failure(e)
        }
    }

    @Throws(ACWorkSessionProximityException::class)
    override suspend fun clockInAtVisit(
        target: PromptStep,
        session: ACWorkSession,
        visit: ACVisit?
    ): ACWorkSession =
        when (target) {
            // Validators may throw ACWorkSessionProximityException. Targets not listed return the
            // session unchanged.
            PromptStep.USER_LOCATION_OUT -> workSessionValidator.verifyUserLocation(session)
            PromptStep.CLIENT_LOCATION_OUT -> workSessionValidator.verifyClientLocation(session)
            PromptStep.PROXIMITY_OUT -> workSessionValidator.verifyUserProximity(session)
            PromptStep.TASKS -> verifyTasks(session, visit)
            else -> session
        }

    /**
     * Checks that the user has the virtual care permission, that the visit's client is not a facility
     * and that the visit's service code allows virtual care.
     *
     * @return whether virtual care applies to the visit
     */
    override fun isClockInRequired(visit: ACVisit?): Boolean {
        // The permission check comes first, so without it the visit is never inspected. A null
        // visit also yields false.
        if(!userConfigurationRepository.getUserPermissions().virtualCarePermission().view()) {
            return false
        }
        // The constant is on the left so a null visit compares as unequal instead of throwing.
        if ("facility" == visit?.clientType) {
            return false
        }
        return if (visit != null) visit.serviceCode.allowVirtualCare() else false
    }

    override fun clockOut(
        workSession: ACWorkSession,
        success: () -> Unit,
        cancelled: () -> Unit
    ) {
        // A lookup error does not block the clock-out; it proceeds as if no virtual visit were
        // active.
        virtualVisitAdapter.getByVisitId(workSession.visitId, object : ResultCallback<ACVirtualVisit> {
            override fun error(exception: Throwable) {
                success()
            }
            override fun onResult(value: ValueHolder<ACVirtualVisit>) {
                if (value.value.isActive) {
                    // The first listener cancels the clock-out and the second continues it.
                    dialogHelper.showGeneralErrorWithFlag(
                        false,
                        { _, _ -> cancelled() },
                        { _, _ -> success() }
                    )
                } else {
                    success()
                }
            }
        })
    }

    override fun isClockedIn(): Boolean = workSessionValidator.hasCoarseLocationPermission().let { coarseAccess ->
        if (workSessionValidator.hasPreciseLocationPermission()) !coarseAccess else true
    }

    suspend fun verifyTasks(session: ACWorkSession, visit: ACVisit?): ACWorkSession {
        return taskValidator.validate(session, visit)
    }

    // endregion Work session operations
}
