/*
 * Keeps a care worker's work sessions in step with local storage, the server and the ongoing
 * clock-in notifications, and is meant to be extended by concrete managers. Dependencies come from
 * the injected WorkSessionContext, and most are looked up once and then cached. fetchApiTasks runs
 * three coroutine fetches (goals, interventions, signature) under a shared parent Job and calls
 * success only if none of them cancelled it. Goal and intervention results are stamped with the
 * session uuid through the nested callbacks. Saving and uploading end by handing the stored
 * session to the caller's callbacks.
 */
package app.worksession

import androidx.lifecycle.Observer
import app.careplan.validation.VisitGoalDao
import app.careplan.validation.VisitInterventionDao
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.Result
import app.data2.ResultLiveData
import app.dialog2.ProgressIndicator
import app.forms.VirtualVisitApi
import app.forms.WorkSessionApi
import broadcast.BroadcastSender
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitGoalsRequest
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitInterventionsRequest
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.user.ClockInOutNotificationConfig
import device.LocationListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import connection.ConnectionManager
import worksession.LocalWorkSessionDataSource

abstract class WorkSessionManagerBase(protected open val injector: WorkSessionContext) {

    /**
     * Each lazy provider asks the injector once, on first access, and reuses that value
     * afterwards, so flag changes made later in the context are not seen here.
     */
    private val syncDisabledProvider by lazy { injector.isSyncDisabled() }
    private val offlineProvider by lazy { injector.isOffline() }
    private val planningEnabledProvider by lazy { injector.shouldDisplayGoals() }
    private val interventionsEnabledProvider by lazy { injector.shouldDisplayInterventions() }
    private val signatureEnabledProvider by lazy { injector.isVisitSignaturesEnabled() }
    private val sessionRepositoryProvider by lazy { injector.getLocalWorkSessionDataSource() }
    private val clockStatusProvider by lazy { injector.getWorkSessionManager() }
    private val sessionHelperProvider by lazy { injector.getBroadcastSender() }
    private val workSessionStoreProvider by lazy { injector.getWorkSessionApi() }
    private val visitSignatureServiceProvider by lazy { injector.getConnectionManager() }
    private val clockInOutConfigProvider by lazy { injector.getClockInOutNotificationConfig() }
    private val notificationServiceProvider by lazy { injector.getNotificationHelper() }

    /**
     * A new DAO lookup is made on each call, because the DAO is scoped to one visitId and is not
     * cached.
     */
    protected fun getVisitGoals(visitId: Int): VisitGoalDao {
        return injector.getVisitGoalDao(visitId)
    }

    protected val sessionHelper: BroadcastSender get() = sessionHelperProvider

    protected fun getVisitInterventions(visitId: Int): VisitInterventionDao {
        return injector.getVisitInterventionDao(visitId)
    }

    protected val clockInOutConfig: ClockInOutNotificationConfig? get() = clockInOutConfigProvider

    protected fun getVisitInterventionApi(visitId: Int): VisitInterventionsRequest {
        return injector.getVisitInterventionsRequest(visitId)
    }

    /**
     * Broadcasts the change before refreshing the notification, and uses the session's own
     * isClockedIn rather than the global clock status.
     */
    protected fun notifyClockStatusChanged(workSession: ACWorkSession) {
        sessionHelper.sendWorkSessionChanged(workSession)
        showNotification(workSession.isClockedIn, workSession)
    }

    /**
     * Open so subclasses can add to the reset, which empties every stored goal and intervention
     * for the session's visit.
     */
    protected open fun resetCarePlanWorkSession(workSession: ACWorkSession) {
        // When isSyncDisabled is true, stored goals and interventions are kept. A session without
        // a visitId has nothing to clear.
        if (isSyncDisabled) {
            return
        }
        val visitId = workSession.visitId ?: return
        // Loads all rows first, because deleteAll takes the entities to remove rather than a visit
        // id.
        getVisitGoals(visitId).apply {
            deleteAll(loadAll())
        }
        getVisitInterventions(visitId).apply {
            deleteAll(loadAll())
        }
    }

    protected val sessionRepository: LocalWorkSessionDataSource get() = sessionRepositoryProvider

    protected val clockStatus: WorkSessionManager get() = clockStatusProvider

    protected val isPlanningEnabled: Boolean
        get() = planningEnabledProvider

    protected val workSessionStore: WorkSessionApi get() = workSessionStoreProvider

    /**
     * When shouldResetCarePlan is true, the stored care plan is cleared synchronously before any
     * fetch starts, so the fetches refill empty tables.
     */
    protected fun fetchApiTasks(
        workSession: ACWorkSession,
        success: () -> Unit,
        error: (Throwable) -> Unit,
        shouldResetCarePlan: Boolean = false,
    ) {
        if (shouldResetCarePlan) {
            resetCarePlanWorkSession(workSession)
        }

        // Runs on the main dispatcher, because fetchVisitSignature observes LiveData, which has to
        // be observed from the main thread.
        MainScope().launch {
            // parent job of the three fetch tasks
            val childrenJob: CompletableJob = Job()

            // first task to run
            launch(childrenJob) {
                try {
                    // The first fetch to succeed calls complete() on the parent; the Job still
                    // waits for its other children, so it only reaches the completed state once
                    // all three have finished.
                    fetchVisitGoalsInternal(workSession, { childrenJob.complete() }, error)
                } catch (ex: Exception) {
                    // A failed fetch cancels its continuation, which surfaces here as a
                    // CancellationException; cancelling the parent also cancels the sibling
                    // fetches that are still running.
                    childrenJob.cancel()
                }
            }

            // Second task to run
            launch(childrenJob) {
                try {
                    fetchVisitInterventions(workSession, { childrenJob.complete() }, error)
                } catch (ex: Exception) {
                    childrenJob.cancel()
                }
            }

            // third task to run
            launch(childrenJob) {
                try {
                    fetchVisitSignature(workSession, { childrenJob.complete() }, error)
                } catch (ex: Exception) {
                    childrenJob.cancel()
                }
            }

            // Waits for every fetch to end, whether it finished or was cancelled, before the
            // outcome is checked.
            childrenJob.children.forEach {
                it.join()
            }

            // On a cancelled run, the shared progress indicator is reset so that no spinner is
            // left showing.
            if (childrenJob.isCancelled) {
                ProgressIndicator.getInstance().reset()
            }

            // Both checks are needed, because a cancelled Job that has finished also reports
            // isCompleted as true.
            if (childrenJob.isCompleted && !childrenJob.isCancelled) {
                success()
            }
        }
    }

    /**
     * Flag indicating if concurrent tasks is enabled
     */
    protected val isInterventionsEnabled: Boolean get() = interventionsEnabledProvider

    /**
     * Not cached, unlike the other dependencies: the injector is asked again on every access.
     */
    protected val virtualVisitApi: VirtualVisitApi get() = injector.getVirtualVisitApi()

    protected val visitSignatureService: ConnectionManager get() = visitSignatureServiceProvider

    protected val isSignatureEnabled: Boolean get() = signatureEnabledProvider

    protected val isOffline: Boolean get() = offlineProvider

    protected val isSyncDisabled: Boolean get() = syncDisabledProvider

    /**
     * The server response goes through WorkSessionFetchCallback, so success receives the copy that
     * was stored locally, not the session that was sent.
     */
    protected fun submitWorkSession(
        workSession: ACWorkSession,
        success: (ACWorkSession) -> Unit,
        error: (Throwable) -> Unit
    ) {
        workSessionStore.uploadSession(workSession,
            WorkSessionFetchCallback(
                error,
                this@WorkSessionManagerBase,
                success
            )
        )
    }

    /**
     * Save a work session to the database, then hand it to the work session store.
     */
    protected fun saveWorkSessionLocally(
        workSession: ACWorkSession,
        success: (ACWorkSession) -> Unit,
        error: (Throwable) -> Unit
    ) {
        // The local save comes first, so if it throws, nothing is queued; an exception from either
        // step goes to error, and success is not called.
        try {
            // First save it to the local database
            sessionRepository.save(workSession)

            // Then save it to the work session store
            workSessionStore.queueSessionUpload(workSession)

            success(workSession)
        } catch (e: Exception) {
            error(e)
        }
    }

    protected val isClockedIn: Boolean get() = clockStatus.hasWorkSessions()

    /**
     *  Show, refresh or hide the ongoing notifications for clocked in and clocked out states.
     */
    protected fun showNotification(
        clockedIn: Boolean? = null,
        workSession: ACWorkSession? = null
    ) {
        // An explicit clockedIn wins; with null, the state comes from whether the clock status has
        // any work sessions.
        val isClockedIn = clockedIn ?: this.isClockedIn

        if (isClockedIn) {
            // The scheduled end time is passed only when time-based notifications are on and a
            // session is given; otherwise the listener gets null.
            val timeScheduledEndTime = if (clockInOutConfig?.isTimeBasedNotificationEnabled() == true && workSession != null) {
                workSession.getScheduledEndTime(clockInOutConfig)
            } else {
                null
            }
            notificationService.onLocationUpdate(
                timeScheduledEndTime,
                workSession?.startDate?.time,
                workSession?.visitId,
                workSession?.clientPreferredName,
            )

            // Location sampling is added only for proximate sessions that have a client location,
            // with the session's geoDistanceLimit as the radius.
            if (workSession?.isProximate == true && clockInOutConfig?.isLocationBasedNotificationEnabled() == true) {
                workSession.clientLocation?.also {
                    notificationService.onLocationSample(
                        it,
                        workSession.geoDistanceLimit.toFloat(),
                        workSession.visitId,
                        workSession.startDate?.time
                    )
                }
            }
        } else if (!this.isClockedIn) {
            notificationService.onProviderStatus(workSession?.visitId)
        }
    }

    private val notificationService: LocationListener get() = notificationServiceProvider

    /**
     * Finishes at once, calling success, when the session has no visitId or signatures are
     * disabled; otherwise it waits on the signature LiveData.
     */
    private suspend fun fetchVisitSignature(
        workSession: ACWorkSession,
        success: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        return suspendCancellableCoroutine { continuation ->
            val visitId = workSession.visitId
            if (visitId == null || !isSignatureEnabled) {
                success()
                continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }
            // The signature is requested by both the visitId and the session uuid.
            val resultLiveData: ResultLiveData<VisitSignature> =
                visitSignatureService.getVisitSignature(
                    visitId,
                    workSession.uuid
                )

            resultLiveData.observeForever(object : Observer<app.data2.Result<VisitSignature>> {
                override fun onChanged(result: app.data2.Result<VisitSignature>) {
                    when (result.status) {
                        Result.ResourceStatus.SUCCESS -> {
                            success()
                            continuation.resume(Unit)
                        }

                        Result.ResourceStatus.ERROR -> {
                            // Cancelling makes the awaiting fetch throw, and the cancellation
                            // handler is where the caller's error callback receives the underlying
                            // error.
                            continuation.cancel()
                            continuation.invokeOnCancellation {
                                error(result.error!!)
                            }
                        }

                        else -> Unit
                    }

                    // The observer detaches after the first emission it receives, whatever the
                    // status is.
                    resultLiveData.removeObserver(this)
                }
            })
        }
    }

    /**
     * Goals are skipped, with success reported, when there is no visitId or planning is disabled.
     */
    private suspend fun fetchVisitGoalsInternal(
        workSession: ACWorkSession,
        success: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        return suspendCancellableCoroutine { continuation ->
            val visitId = workSession.visitId

            if (visitId == null || !isPlanningEnabled) {
                success()
                continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }

            getVisitGoalApi(visitId).apply {
                // With offline mode on, the request may answer from local data; either way the
                // result reaches VisitGoalsSaveCallback.
                setOfflineEnabled(true)
                load(VisitGoalsSaveCallback(continuation, error, this@WorkSessionManagerBase, visitId, workSession, success))
            }
        }
    }

    /**
     * Mirrors the goals fetch, gated by the interventions flag and using
     * VisitInterventionsSaveCallback.
     */
    private suspend fun fetchVisitInterventions(
        workSession: ACWorkSession,
        success: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        return suspendCancellableCoroutine { continuation ->
            val visitId = workSession.visitId

            if (visitId == null || !isInterventionsEnabled) {
                success()
                continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }

            getVisitInterventionApi(visitId).apply {
                setOfflineEnabled(true)
                load(VisitInterventionsSaveCallback(continuation, error, this@WorkSessionManagerBase, visitId, workSession, success))
            }
        }
    }

    /**
     * Stamps every goal stored for the visit with the uuid, working on the stored rows rather than
     * on the response list, then writes them all back in one saveAll.
     */
    private fun setGoalsWorkSessionUuid(visitId: Int, uuid: String) {
        val careplanVisitGoalDao = getVisitGoals(visitId)
        val goals = careplanVisitGoalDao.loadAll().apply {
            this.forEach {
                it.workSessionUuid = uuid
            }
        }

        careplanVisitGoalDao.saveAll(goals)
    }

    /**
     * Same stamping as for goals, applied to the visit's stored interventions.
     */
    private fun setInterventionsWorkSessionUuid(visitId: Int, uuid: String) {
        val careplanVisitInterventionDao = getVisitInterventions(visitId)
        val interventions = careplanVisitInterventionDao.loadAll().apply {
            this.forEach {
                it.workSessionUuid = uuid
            }
        }

        careplanVisitInterventionDao.saveAll(interventions)
    }

    protected fun getVisitGoalApi(visitId: Int): VisitGoalsRequest {
        return injector.getVisitGoalsRequest(visitId)
    }

    /**
     * Connects the list-request callback to the suspended goal fetch: success stamps the uuid,
     * notifies, and resumes; error cancels the continuation.
     */
    class VisitGoalsSaveCallback(
        private val continuation: CancellableContinuation<Unit>,
        private val onError: (Throwable) -> Unit,
        private val workSessionManager: WorkSessionManagerBase,
        private val visitId: Int,
        private val workSession: ACWorkSession,
        private val onSuccess: () -> Unit
    ) : ListCallback<ACCarePlan2VisitGoal> {
        override fun error(ex: Throwable) {
            continuation.cancel()
            continuation.invokeOnCancellation {
                onError(ex)
            }
        }

        /**
         * The uuid is stamped before onSuccess runs, so by the time fetchApiTasks can report
         * success, the stored goals already carry the session uuid.
         */
        override fun onSuccess(resultHolder: PagedList<ACCarePlan2VisitGoal>) {
            workSessionManager.setGoalsWorkSessionUuid(visitId, workSession.uuid)
            onSuccess()
            continuation.resume(Unit)
        }
    }

    /**
     * Same bridge as VisitGoalsSaveCallback, for interventions.
     */
    class VisitInterventionsSaveCallback(
        private val continuation: CancellableContinuation<Unit>,
        private val onError: (Throwable) -> Unit,
        private val workSessionManager: WorkSessionManagerBase,
        private val visitId: Int,
        private val workSession: ACWorkSession,
        private val onSuccess: () -> Unit
    ) : ListCallback<ACCarePlan2VisitIntervention> {
        override fun error(ex: Throwable) {
            continuation.cancel()
            continuation.invokeOnCancellation {
                onError(ex)
            }
        }

        override fun onSuccess(resultHolder: PagedList<ACCarePlan2VisitIntervention>) {
            workSessionManager.setInterventionsWorkSessionUuid(visitId, workSession.uuid)
            onSuccess()
            continuation.resume(Unit)
        }
    }

    /**
     * Not tied to a coroutine: it only forwards errors and stores the returned session.
     */
    class WorkSessionFetchCallback(
        private val onError: (Throwable) -> Unit,
        private val workSessionManager: WorkSessionManagerBase,
        private val onSuccess: (ACWorkSession) -> Unit
    ) : ResultCallback<ACWorkSession> {
        override fun error(ex: Throwable) {
            onError(ex)
        }

        override fun onResult(res: ValueHolder<ACWorkSession>) {
            try {
                // A null from save makes the !! throw, and that exception reaches onError through
                // the catch, as a failing save does.
                val workSession = workSessionManager.sessionRepository.save(res.value)
                onSuccess(workSession!!)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }
}
