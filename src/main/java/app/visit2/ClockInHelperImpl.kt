/*
 * Clocks a work session in and finishes the visit setup that follows. save stamps the clock-in
 * time and then either stores the session locally and queues its upload, or uploads it and caches
 * the server's copy. submitWorkSession then links the visit's care-plan goals and interventions to
 * the session and, after that, broadcasts the change and schedules notifications. Offline sessions
 * reuse the locally stored lists; online sessions refresh them and run the goal, intervention and
 * signature syncs side by side. validateClockIn maps each prompt step to one check in the
 * proximity validator.
 */
package app.visit2

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException

import androidx.lifecycle.Observer

import app.forms.WorkSessionApi
import app.careplan.data.CarePlanRepository
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.Result
import app.data2.ResultLiveData
import app.dialog2.ProgressIndicator
import app.session.PromptStep
import app.session.VisitHubType
import app.user.config2.UserConfigRepository

import broadcast.BroadcastSender

import device.LocationListener
import device.LocationTracker

import worksession.LocalWorkSessionDataSource

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import network.ConnectionHelper

import callback.ListCallback
import callback.ResultCallback

import connection.ConnectionManager

import java.util.Date

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ClockInHelperImpl(
    private val connectionHelper: ConnectionHelper,
    private val broadcastManager: BroadcastSender,
    private val localWorkSessionDataSource: LocalWorkSessionDataSource,
    private val remoteWorkSessionDataSource: WorkSessionApi,
    private val carePlanRepository: CarePlanRepository?,
    private val visitSignatureRepository: ConnectionManager,
    private val notificationHelper: LocationListener,
    private val userConfigurationRepository: UserConfigRepository,
    private val workSessionValidator: IACWorkSessionProximityValidator,
    private val geofenceManager: LocationTracker
) : WorkSessionRepository {



    /**
     * Computed on first access only, so later config changes are not seen by this instance; it is
     * false when there is no cached config or no care-plan config, and it decides whether
     * syncInterventions fetches anything.
     */
    private val displayInterventions: Boolean by lazy {
    getCachedUserConfig()?.carePlanConfig?.displayInterventions ?: false
}

    /**
     * Same one-time read as displayInterventions; it decides whether syncGoals fetches goals.
     */
    private val displayGoals: Boolean by lazy {
    getCachedUserConfig()?.carePlanConfig?.displayGoals ?: false
}

    /**
     * The feature list is checked once, on first access, and this flag decides whether
     * syncVisitSignature waits for a signature.
     */
    private val visitSignaturesEnabled: Boolean by lazy {
    userConfigurationRepository.getFeatures().contains("VisitSignaturesFeature")
}

    /**
     * Kotlin's lazy also caches a null result, so if the first read finds no cached config, every
     * later notification check sees null and skips.
     */
    private val userConfigLazy : Lazy<ACUserConfig?> = lazy { userConfigurationRepository.getCachedConfig() }



    private fun isDisplayGoals(): Boolean {
        return displayGoals
    }

    private fun isDisplayInterventions(): Boolean {
        return displayInterventions
    }

    private fun isVisitSignaturesEnabled(): Boolean {
        return visitSignaturesEnabled
    }

    /**
     * The clock-in time is stamped before the branch, so both paths persist it. The offline flag
     * is stored on the session, and submitWorkSession later reads it to choose between the local
     * and the fetched care-plan paths.
     */
    override suspend fun save(session: ACWorkSession): ACWorkSession {
        val isOfflineMode = connectionHelper.isOffline()
        session.clockIn(Date())
        session.isOffline = isOfflineMode
        return if (isOfflineMode) {
            saveOffline(session)
        } else {
            saveToApi(session)
        }
    }

    private suspend fun saveToApi(session: ACWorkSession): ACWorkSession {
        // Suspends until WorkSessionCallback resumes, either with the server result as stored
        // locally or with the upload error.
        return suspendCancellableCoroutine<ACWorkSession> {
            remoteWorkSessionDataSource.uploadSession(session, WorkSessionCallback(it, this))
        }
    }

    private suspend fun saveOffline(session: ACWorkSession): ACWorkSession {
        // Everything here runs before the block returns, so the coroutine never really suspends.
        // The local save comes first; if queueing then throws, the exception reaches the caller
        // but the local copy stays.
        return suspendCancellableCoroutine<ACWorkSession> {
            try {
                localWorkSessionDataSource.saveWorkSession(session)
                remoteWorkSessionDataSource.queueSessionUpload(session)
                it.resume(session)
            } catch (throwable: Exception) {
                it.resumeWithException(throwable)
            }
        }
    }

    /**
     * Notifies only when the session is proximate, shouldNotify allows the hub type,
     * location-based notifications are enabled and the client location is known; the distance
     * limit is passed as a Float.
     */
    private fun notifyLocationBased(
        session: ACWorkSession,
        workHubType: VisitHubType?, managerUuid: Long?
    ) {
        if (session.isProximate && shouldNotify(workHubType)) {
            val cachedUserConfig = getCachedUserConfig()
            cachedUserConfig?.clockInOutNotificationConfig?.let {
                if (it.isLocationBasedNotificationEnabled()) {
                    session.clientLocation?.let { clientLocation ->
                        notificationHelper.onLocationSample(
                            clientLocation,
                            session.geoDistanceLimit.toFloat(),
                            session.visitId,
                            managerUuid
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns false when there is no notification config, for FACILITY_CLIENT when the config is
     * facility-only or facility-none, and for FACILITY when it is facility-none. Everything else
     * returns true, including a null hub type and FACILITY with facility-only set.
     */
    private fun shouldNotify(workHubType: VisitHubType?): Boolean {
        val cachedUserConfig = getCachedUserConfig()
        val clockInOutNotificationConfig = cachedUserConfig?.clockInOutNotificationConfig
        if (clockInOutNotificationConfig != null) {
            if (workHubType == VisitHubType.FACILITY_CLIENT && clockInOutNotificationConfig.isFacilityOnly()) {
                return false
            } else if (workHubType == VisitHubType.FACILITY && clockInOutNotificationConfig.isFacilityNone()) {
                return false
            } else if (workHubType == VisitHubType.FACILITY_CLIENT && clockInOutNotificationConfig.isFacilityNone()) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * In both branches, success runs only after saveAndNotify. On the online path, error is handed
     * straight to the sync helpers and may fire while success never does.
     */
    override fun submitWorkSession(
        workSession: ACWorkSession,
        workHubType: VisitHubType?,
        success: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        if (workSession.isOffline) {
            syncCarePlanWithVisit(workSession, {
                saveAndNotify(workSession, workHubType)
                success()
            }, {
                error(it)
            })
        } else {
            fetchApiTasks(workSession, {
                saveAndNotify(workSession, workHubType)
                success()
            }, error, true)
        }
    }

    private fun syncCarePlanWithVisit(
        workSession: ACWorkSession,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val workSessionVisitId = workSession.visitId
        // A session with no visit has no care plan to link, so it succeeds at once.
        if (workSessionVisitId == null) {
            onSuccess()
            return
        }

        try {

            // Goals are stamped first. If that throws, interventions are left untouched and
            // onError receives the exception.
            workSessionVisitId.applyWorkSessionToGoals(workSession.uuid)
            workSessionVisitId.applyWorkSessionToInterventions(workSession.uuid)
            onSuccess()
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Written as an extension on the visit id so the listener classes can call it inside
     * with(clockInHelper). Each stored goal gets the session uuid, and the whole list is saved
     * back.
     */
    private fun Int.applyWorkSessionToGoals(uuid: String) {
        // The list is null only without a repository, so saveGoals is called whenever the
        // repository is present.
        carePlanRepository?.getGoals(this)
            ?.onEach { it.workSessionUuid = uuid }
            ?.let { carePlanRepository?.saveGoals(this, it) }
    }

    /**
     * Same as the goal version, for interventions; without a repository it does nothing.
     */
    private fun Int.applyWorkSessionToInterventions(uuid: String) {
        carePlanRepository?.getInterventions(this)
            ?.onEach { it.workSessionUuid = uuid }
            ?.let { carePlanRepository?.saveInterventions(this, it) }
    }

    /**
     * The change broadcast goes out before any notification work.
     */
    private fun saveAndNotify(
        workSession: ACWorkSession,
        workHubType: VisitHubType?
    ) {
        broadcastManager.sendWorkSessionChanged(workSession)
        notifyTimeBased(workSession.isClockedIn, workSession, workHubType)

    }

    /**
     * endDate is only computed when time-based notifications are enabled and is otherwise passed
     * as null. A clock-in notifies straight away. Otherwise the local store is queried for
     * status-1 sessions: if there are none, the same notifications are sent, and if any exist,
     * only onProviderStatus is called with the visit id.
     */
    private fun notifyTimeBased(
        ifIsClockeIn: Boolean?,
        workSession: ACWorkSession,
        workHubType: VisitHubType?
    ) {
        val cachedUserConfig = getCachedUserConfig()
        val clockInOutNotificationConfig = cachedUserConfig?.clockInOutNotificationConfig
        val endDate = if (clockInOutNotificationConfig?.isTimeBasedNotificationEnabled() == true) {
            val config = getCachedUserConfig()
            workSession.getScheduledEndTime(
                config?.clockInOutNotificationConfig
            )
        } else {
            null
        }
        if (ifIsClockeIn == true) {
            if (shouldNotify(workHubType)) {
                notificationHelper.onLocationUpdate(
                    endDate,
                    workSession.startDate?.time,
                    workSession.visitId,
                    workSession.clientPreferredName
                )
            }
            // The third argument, which notifyLocationBased names managerUuid, receives the
            // session start time in milliseconds, or null.
            notifyLocationBased(workSession, workHubType, workSession.startDate?.time)
        } else {
            // The same clear, filter and query sequence as findLocalRepeatSession, here keeping
            // sessions with status 1.
            localWorkSessionDataSource.clearCache()
            localWorkSessionDataSource.filterByStatus(1)
            if (localWorkSessionDataSource.findAll().isEmpty()) {
                if (shouldNotify(workHubType)) {
                    notificationHelper.onLocationUpdate(
                        endDate,
                        workSession.startDate?.time,
                        workSession.visitId,
                        workSession.clientPreferredName
                    )
                }
                notifyLocationBased(workSession, workHubType, workSession.startDate?.time)
            } else {
                notificationHelper.onProviderStatus(workSession.visitId)
            }
        }
    }

    /**
     * Returns immediately; the outcome arrives only through onSuccess or onError, called from the
     * coroutine on the main dispatcher.
     */
    private fun fetchApiTasks(
        workSession: ACWorkSession, onSuccess: () -> Unit, onError: (Throwable) -> Unit,
        saveCarePlans: Boolean
    ) {
        if (saveCarePlans) {
            clearVisitCarePlan(workSession.visitId)
        }
        MainScope().launch {
            // This SupervisorJob has no parent, so it is separate from the outer launch. Each
            // success callback calls complete(); while children are running, that only moves the
            // job to completing, so it finishes after all three children end.
            val job = SupervisorJob()
            launch(job) {
                try {
                    syncGoals(workSession, {
                        job.complete()
                    }, onError)
                } catch (throwable: Exception) {
                    // A failing listener cancels its continuation, so the suspend call throws
                    // CancellationException, which is an Exception. Cancelling the shared job then
                    // also cancels the other two syncs.
                    job.cancel()
                }
            }
            launch(job) {
                try {
                    syncInterventions(workSession, {
                        job.complete()
                    }, onError)
                } catch (throwable: Exception) {
                    job.cancel()
                }
            }
            launch(job) {
                try {
                    syncVisitSignature(workSession, {
                        job.complete()
                    }, onError)
                } catch (throwable: Exception) {
                    job.cancel()
                }
            }
            // Wait for all three syncs before reporting the outcome
            val jobs: Sequence<Job> = job.children
            for (childJob in jobs) {
                childJob.join()
            }
            // On cancellation the failing listener has already called onError; only the progress
            // indicator is reset here.
            if (job.isCancelled) {
                ProgressIndicator.getInstance().reset()
            }
            // A cancelled job also counts as completed once its children finish, so the
            // isCancelled check keeps onSuccess from firing after a failure.
            if (job.isCompleted && !job.isCancelled) {
                onSuccess()
            }
        }
    }

    private fun clearVisitCarePlan(visitId: Int?) {
        // A refresh only happens when a connection is available, a visit id is present and a
        // repository exists.
        if (!connectionHelper.isAvailable()) return
        visitId ?: return
        carePlanRepository?.run {
            refreshGoals(visitId)
            refreshInterventions(visitId)
        }
    }

    private suspend fun syncVisitSignature(
        workSession: ACWorkSession,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The observer is attached with observeForever and removes itself, so no lifecycle owner
        // is needed.
        return suspendCancellableCoroutine<Unit> {
            val visitId = workSession.visitId
            if (visitId != null && isVisitSignaturesEnabled()) {
                val visitSignature =
                    visitSignatureRepository.getVisitSignature(visitId, workSession.uuid)
                visitSignature.observeForever(VisitSignatureObserver(it, onSuccess, visitSignature, onError))
            } else {
                // When there is no visit or signatures are off, it succeeds and resumes without
                // touching the repository.
                onSuccess()
                it.resume(Unit)
            }
        }
    }

    private suspend fun syncInterventions(
        workSession: ACWorkSession,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        return suspendCancellableCoroutine<Unit> {
            val workSessionVisitId = workSession.visitId
            // CarePlanInterventionListener resumes this continuation once the fetch finishes; the
            // else branch resumes immediately.
            if (workSessionVisitId != null && isDisplayInterventions()) {
                carePlanRepository?.fetchInterventions(
                    workSessionVisitId, CarePlanInterventionListener(
                        it,
                        onError,
                        this,
                        workSessionVisitId,
                        workSession,
                        onSuccess
                    )
                )
            } else {
                onSuccess()
                it.resume(Unit)
            }
        }
    }

    private suspend fun syncGoals(
        workSession: ACWorkSession,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        return suspendCancellableCoroutine<Unit> {
            val workSessionVisitId = workSession.visitId
            // The same pattern as syncInterventions, with CarePlanGoalListener resuming the
            // continuation.
            if (workSessionVisitId != null && isDisplayGoals()) {
                carePlanRepository?.fetchGoals(workSessionVisitId,
                    CarePlanGoalListener(
                        it,
                        onError,
                        this,
                        workSessionVisitId,
                        workSession,
                        onSuccess
                    )
                )
            } else {
                onSuccess()
                it.resume(Unit)
            }
        }
    }

    /**
     * Resumes with the object returned by saveWorkSession for the server's value, not with the
     * session that was uploaded.
     */
    class WorkSessionCallback(
        private val continuation: CancellableContinuation<ACWorkSession>,
        private val clockInHelper: ClockInHelperImpl
    ) : ResultCallback<ACWorkSession> {
        override fun error(e: Throwable) {
            continuation.resumeWithException(e)
        }

        override fun onResult(resource: ValueHolder<ACWorkSession>) {
            try {
                // If the local save throws, the upload has still happened, but the caller gets the
                // exception.
                val sessionCached = clockInHelper.localWorkSessionDataSource.saveWorkSession(resource.value)
                continuation.resume(sessionCached)
            } catch (throwable: Exception) {
                continuation.resumeWithException(throwable)
            }
        }
    }

    /**
     * Steps not listed return the session unchanged; the validator calls may throw the declared
     * exceptions.
     */
    @Throws(ACWorkSessionNotTodayException::class, ACWorkSessionProximityException::class)
    override suspend fun validateClockIn(promptStep: PromptStep, session: ACWorkSession): ACWorkSession {
        return when (promptStep) {
            PromptStep.PROXIMITY_IN -> workSessionValidator.verifyUserProximity(session)
            PromptStep.NOT_TODAY -> workSessionValidator.isToday(session)
            PromptStep.USER_LOCATION -> workSessionValidator.verifyUserLocation(session)
            PromptStep.CLIENT_LOCATION -> workSessionValidator.verifyClientLocation(session)
            // Passes the first local session with status 2 and the same visit and service ids, or
            // null when there is none.
            PromptStep.REPEAT -> workSessionValidator.isRepeatClockIn(session, findLocalRepeatSession(session))
            else -> session
        }
    }

    private fun findLocalRepeatSession(workSession: ACWorkSession): ACWorkSession? {
        localWorkSessionDataSource.clearCache()
        localWorkSessionDataSource.filterByStatus(2)
        localWorkSessionDataSource.filterByVisitId(workSession.visitId)
        localWorkSessionDataSource.filterByServiceId(workSession.serviceId)
        return localWorkSessionDataSource.findFirst()
    }

    private fun getCachedUserConfig(): ACUserConfig? {
        return userConfigLazy.value
    }

    /**
     * Bridges the intervention fetch callback to the suspended syncInterventions.
     */
    class CarePlanInterventionListener(
        private val continuation: CancellableContinuation<Unit>,
        private val onError: (Throwable) -> Unit,
        private val clockInHelper: ClockInHelperImpl,
        private val workSessionVisitId: Int,
        private val workSession: ACWorkSession,
        private val onSuccess: () -> Unit
    ) : ListCallback<ACCarePlan2VisitIntervention> {
        override fun error(e: Throwable) {
            // The continuation is cancelled first. A cancellation handler registered after that
            // runs at once, so onError is called here and the suspended caller throws
            // CancellationException.
            continuation.cancel()
            continuation.invokeOnCancellation { onError(e) }
        }

        override fun onSuccess(result: PagedList<ACCarePlan2VisitIntervention>) {
            with(clockInHelper) {
                // Stamps the interventions the repository returns for this visit id, then reports
                // success and resumes the caller.
                workSessionVisitId.applyWorkSessionToInterventions(workSession.uuid)
            }
            onSuccess()
            continuation.resume(Unit)
        }
    }

    /**
     * The goal counterpart of CarePlanInterventionListener, with the same cancel-then-report error
     * handling.
     */
    class CarePlanGoalListener(
        private val continuation: CancellableContinuation<Unit>,
        private val onError: (Throwable) -> Unit,
        private val clockInHelper: ClockInHelperImpl,
        private val workSessionVisitId: Int,
        private val workSession: ACWorkSession,
        private val onSuccess: () -> Unit
    ) : ListCallback<ACCarePlan2VisitGoal> {
        override fun error(e: Throwable) {
            continuation.cancel()
            continuation.invokeOnCancellation { onError(e) }
        }

        override fun onSuccess(result: PagedList<ACCarePlan2VisitGoal>) {
            with(clockInHelper) {
                // Stamps the goals stored for the visit before success is reported.
                workSessionVisitId.applyWorkSessionToGoals(workSession.uuid)
            }
            onSuccess()
            continuation.resume(Unit)
        }
    }

    class VisitSignatureObserver(
        private val continuation: CancellableContinuation<Unit>,
        private val onSuccess: () -> Unit,
        private val visitSignature: ResultLiveData<VisitSignature>,
        private val onError: (Throwable) -> Unit
    ) : Observer<Result<VisitSignature>> {
        /**
         * SUCCESS reports and resumes, and ERROR cancels and then reports through the handler that
         * runs at once. Any other status does nothing, yet the observer is removed after every
         * call, so only the first emission is seen.
         */
        override fun onChanged(result: Result<VisitSignature>) {
            // A null status makes this line throw NullPointerException.
            when (result.status!!) {
                Result.ResourceStatus.SUCCESS -> {
                    onSuccess()
                    continuation.resume(Unit)
                }
                Result.ResourceStatus.ERROR -> {
                    continuation.cancel()
                    // result.error is forced non-null when the handler runs.
                    continuation.invokeOnCancellation { onError(result.error!!) }
                }
                else -> {}
            }
            visitSignature.removeObserver(this)
        }
    }
}
