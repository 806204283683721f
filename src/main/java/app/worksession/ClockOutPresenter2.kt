/*
 * Runs the clock-out of a work session as a chain of callbacks. It shows loading, reads the device
 * location on the IO dispatcher and fills in the client location and config. It then runs an
 * optional active virtual visit check, proximity validation with warning dialogs and location
 * retry, and service validation, which copies care plan data onto the session. Next it clocks the
 * session out, saving locally when offline or submitting otherwise, and refreshes the visit.
 * Failures go to onClockOutFailure or onWarningFailure, and locationRetryCount and
 * locationErrorType feed the log event written on success.
 */
package app.worksession

import android.content.Context
import android.content.DialogInterface
import analytics2.Feature
import app.address.AddressFormatter
import app.dialog2.ErrorDialogs
import app.data.model.ValueHolder
import app.factory.ServiceFactory
import app.scheduler.adapter.WorkSessionVisitQuery
import app.session.PromptStep
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.analytics.events.PageViewEvent.ClockOutEvent.ClockOutError
import com.draderen.careworkerapp.analytics.events.PageViewEvent.ClockOutEvent.ClockOutWarning
import com.draderen.careworkerapp.controllers.base.IACBasePresenter
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.worksession.ACWorkSessionClockOutParams
import com.draderen.careworkerapp.data_legacy.model.worksession.ACWorkSessionDataHolder
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionCompleteListener
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidateListener
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionIncompleteException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import logging2.LoggerProvider
import validation.ValidationErrorCallback
import callback.ResultCallback
import callbacks.SubmitCallback
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Presenter on top of WorkSessionManagerBase; the inherited injector property is overridden below
 * to return the dependencies passed to the constructor.
 */
class ClockOutPresenter2 : WorkSessionManagerBase, IACBasePresenter {
    companion object {}

    /**
     * Set to null by detachView; every use goes through ?. so callbacks arriving after detach skip
     * UI updates but still run their analytics and saves.
     */
    private var view: WorkSessionView?
    private val permissions: ACUserPermissions
    private val dependencies: WorkSessionDependencies
    /**
     * Lazy because injector reads dependencies, which is only assigned in the constructor body;
     * resolving on first use avoids touching it during property initialisation.
     */
    private val deviceSettingsLazy = lazy { injector.deviceSettings }
    private val sessionRepoLazy = lazy { injector.visitRepository }
    private val analyticsLazy = lazy { injector.clockOutController }
    /**
     * The flag is read once per presenter, so a change after the first clock-out log is not picked
     * up by this instance.
     */
    private val evvLoggingLazy = lazy { FeatureFlag2.EVV_LOGGING.isEnabled }
    private val deviceSettings: ACDeviceSettings
        get() = deviceSettingsLazy.value
    private val analytics: WorkSessionClockOutController
        get() = analyticsLazy.value
    private val sessionRepo: WorkSessionVisitQuery
        get() = sessionRepoLazy.value
    private val isEvvLoggingEnabled: Boolean
        get() = evvLoggingLazy.value

    /**
     * Location reads run here; the primary constructor defaults it to Dispatchers.IO, and the main
     * dispatcher to Dispatchers.Main.
     */
    val ioDispatcher: CoroutineDispatcher
    private val mainDispatcher: CoroutineDispatcher
    /**
     * Set from the last proximity warning shown and written into the clock-out log event as
     * locationErrorType when non-null.
     */
    private var locationErrorType: PromptStep? = null

    constructor(
        view: WorkSessionView?,
        permissions: ACUserPermissions,
        injector: WorkSessionDependencies,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    ) : super(injector) {
        this.view = view
        this.permissions = permissions
        this.dependencies = injector
        this.ioDispatcher = ioDispatcher
        this.mainDispatcher = mainDispatcher
    }

    /**
     * Builds the dependencies from a ServiceFactory over the context and keeps the default
     * dispatchers.
     */
    constructor(context: Context, permissions: ACUserPermissions, view: WorkSessionView?) :
            this(
                view,
                permissions,
                ServiceFactory(context)
            )

    private fun hideProgress() {
        view?.showLoading(false)
    }

    /**
     * Logs first, so the EVV event sees the location fields and retry count as they stood at
     * success, then notifies listeners and the view with the clocked-out session.
     */
    private fun onClockOutSuccess(params: ACWorkSessionClockOutParams) {
        logClockOutAnalytics(params)
        notifyClockStatusChanged(params.workSession)
        view?.showLoading(false)
        view?.onWorkSessionStarted(params.workSession)
        analytics.cancelClockOut(params)
    }

    /**
     * Runs on the main dispatcher and switches to IO only for the location fetch, so everything
     * after it, including dialogs, continues on main.
     */
    private fun clockOutCurrentLocation(params: ACWorkSessionClockOutParams) {
        CoroutineScope(mainDispatcher).launch {
            withContext(ioDispatcher) { params.workSession.userLocation = injector.getLocation() }
            // Client location is taken from the params only when both client and service are
            // known.
            if (params.client != null && params.service != null) {
                params.workSession.setClientLocation(params.client, params.service, params.visit)
            }

            // A missing distance limit means no config was applied yet, so the user config is set
            // before validation uses it.
            if (params.workSession.geoDistanceLimit == null) params.workSession.setConfig(injector.userConfig)

            if (params.workSession.hasClientLocation()) checkVirtualVisitThenClockOut(params)
            else injector.sessionContextLoader.prepareSession(
                params.workSession,
                params.visit,
                { updatedSession, client, service ->
                    checkVirtualVisitThenClockOut(
                        params.copy(
                            workSession = updatedSession,
                            client = client,
                            service = service
                        )
                    )
                },
                { e ->
                    LoggerProvider.getLogger().logError("ACWorkSessionClockOutManager", e)
                    // A failed client lookup is logged and the clock-out continues with the
                    // original params, so it is not blocked by a missing client location.
                    checkVirtualVisitThenClockOut(params)
                }
            )
        }
    }

    /**
     * Incomplete sessions get their own view callback and analytics mapping; any other throwable
     * is shown as a general session error.
     */
    private fun onClockOutFailure(params: ACWorkSessionClockOutParams, e: Throwable) {
        view?.showLoading(false)
        if (e is ACWorkSessionIncompleteException) {
            view?.onWorkSessionIncomplete(params.workSession, e)
            analytics.clockOut(params, e.toIncompleteAnalytics())
        } else {
            view?.onWorkSessionError(params.workSession, e)
            analytics.clockOut(params, e.toThrowableAnalytics())
        }
    }

    /**
     * Reached after the session was already clocked out, so the retry repeats only the care plan
     * reset and visit refresh; a failing retry lands here again and offers another retry.
     */
    private fun onWarningFailure(params: ACWorkSessionClockOutParams, e: Throwable) {
        view?.showLoading(false)
        view?.onWorkSessionErrorWithRetry(params.workSession, e) {
            saveSessionAndContinue(
                params.workSession,
                { onClockOutSuccess(params) },
                { error -> onWarningFailure(params, error) }
            )
        }
        analytics.clockOut(params, e.toThrowableAnalytics())
    }

    /**
     * Cancelling the virtual visit dialog only hides progress, leaving the session not clocked
     * out.
     */
    private fun checkVirtualVisitThenClockOut(params: ACWorkSessionClockOutParams) {
        checkVirtualVisit(params, { validateAndClockOut(params) }, { hideProgress() })
    }

    // Proximity check, then care plan validation, then the clock out itself and a visit refresh.
    private fun validateAndClockOut(params: ACWorkSessionClockOutParams) {
        // Cancel hides progress and stops; try again refetches the user location and re-enters
        // this method, skipping the virtual visit check already passed.
        validateProximity(
            params,
            { validatedSession ->
                clockOutWithLocation(params, { _ ->
                    clockOutSession(validatedSession, { savedSession ->
                        saveSessionAndContinue(params.workSession, {
                            // The session returned by clockOutSession carries the clock-out time
                            // and offline flag into success handling.
                            onClockOutSuccess(params.copy(workSession = savedSession))
                        }, { warningError ->
                            onWarningFailure(params.copy(workSession = savedSession), warningError)
                        })
                    }, { error -> onClockOutFailure(params, error) })
                }, { error -> onClockOutFailure(params, error) })
            },
            { hideProgress() },
            { retryLocation(params) },
            { error -> onClockOutFailure(params, error) }
        )
    }

    private fun logClockOutAnalytics(params: ACWorkSessionClockOutParams) {
        // Nothing is collected or logged unless the EVV logging flag is on.
        if (!isEvvLoggingEnabled) return

        val validator        = injector.clockOutProximityValidator
        val workSession      = params.workSession
        val eventMap         = HashMap<String, Any>()

        // Formatted as "latitude, longitude", e.g. 51.5 and -0.12 give "51.5, -0.12"; null when no
        // user location was obtained.
        val userLatLong      = workSession.userLocation?.let { userLoc ->
            "${userLoc.latitude}, ${userLoc.longitude}"
        }
        val clientLatLong    = workSession.clientLocation?.let { clientLoc ->
            "${clientLoc.latitude}, ${clientLoc.longitude}"
        }
        // Needs both locations; if either is missing the proximity key is left out of the event.
        val proximity        = workSession.clientLocation?.let { clientLoc ->
            workSession.userLocation?.distanceTo(clientLoc)
        }
        val addressSource    = AddressFormatter.resolveAddressSource(params.service, params.client)

        eventMap["locationPermission"] = validator.locationPermissionType().name
        // Optional keys are added only when present because the map holds non-null values.
        if (userLatLong   != null) eventMap["userLatLong"]         = userLatLong
        if (clientLatLong != null) eventMap["clientLatLong"]       = clientLatLong
        if (addressSource != null) eventMap["addressSource"]       = addressSource
        if (proximity     != null) eventMap["proximityMeasured"]   = proximity
        eventMap["hostname"]                                       = deviceSettings.hostName
        eventMap["visitId"]                                        = workSession.visitId.toString()
        eventMap["isOfflineActive"]                                = injector.isOffline()
        eventMap["locationClientType"]                             = injector.getLocationClientType()
        // Counts every try-again pressed since this presenter was created, across clock-out
        // attempts.
        eventMap["locationRetryCount"]                             = locationRetryCount
        locationErrorType?.let { eventMap["locationErrorType"]     = it.name }

        LoggerProvider.getLogger().log(
            Feature.MOBILE_INVESTIGATION,
            "mobd_1481_clock_out",
            eventMap
        )
    }

    private var locationRetryCount = 0

    /**
     * Only the user location is refreshed; client location and config from the first pass are
     * reused.
     */
    private fun retryLocation(params: ACWorkSessionClockOutParams) {
        CoroutineScope(mainDispatcher).launch {
            val workSession = params.workSession
            withContext(ioDispatcher) { workSession.userLocation = injector.getLocation() }
            validateAndClockOut(params)
        }
    }

    /**
     * Reads isOffline once so the branch taken and the flag stored on the session always agree.
     */
    private fun clockOutSession(
        workSession: ACWorkSession,
        complete: (ACWorkSession) -> Unit,
        error: (Throwable) -> Unit
    ) {
        val offline = isOffline
        // The same Date stamps both the session clock-out and, when offline, the visit signature.
        val clockOutTime = Date()
        workSession.clockOut(clockOutTime)
        workSession.isOffline = offline

        if (offline) {
            // The signature gets the same timestamp as the clock-out, and is saved only when the
            // session is kept offline.
            saveVisitSignature(workSession.visitSignature, clockOutTime)
            saveWorkSessionLocally(workSession, complete, error)
        } else {
            submitWorkSession(workSession, complete, error)
        }
    }

    /**
     * A null signature, e.g. a session without a visitId that skipped service validation, saves
     * nothing.
     */
    private fun saveVisitSignature(visitSignature: VisitSignature?, time: Date) {
        if (visitSignature != null) {
            visitSignature.completedAt = time
            injector.visitSignatureDao.save(visitSignature)
        }
    }

    /**
     * Maps the warning to a PromptStep for logging; any other warning stores null, clearing an
     * earlier value.
     */
    private fun showProximityWarning(
        errorDialogs: ErrorDialogs, params: ACWorkSessionClockOutParams,
        e: ACWorkSessionException, callback: ValidationErrorCallback, validatorHasIssue: Boolean
    ) {
        val error = e.toWorkSessionAnalytics()
        locationErrorType = when (error) {
            ClockOutWarning.ProximityWarning -> PromptStep.PROXIMITY_OUT
            ClockOutWarning.UnknownClientLocationWarning -> PromptStep.CLIENT_LOCATION_OUT
            ClockOutWarning.UnknownUserLocationWarning -> PromptStep.USER_LOCATION_OUT
            else -> null
        }
        errorDialogs.showSessionErrorDefault(
            e, params.workSession,
            { _, _ ->
                analytics.clockOut(params, ClockOutError.Warning(error))
                // Cancel records a Warning error, while proceed and ignore both record tracking
                // before resuming validation through the callback.
                callback.cancel()
            },
            { _, _ ->
                analytics.clockOutWithTracking(params, error)
                callback.proceed()
            },
            { _, _ ->
                analytics.clockOutWithTracking(params, error)
                callback.ignore()
            }, validatorHasIssue
        )
    }

    /**
     * The care plan work session is reset before the visit refresh, so both success and the retry
     * path do the same post-save steps.
     */
    private fun saveSessionAndContinue(
        workSession: ACWorkSession,
        complete: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        resetCarePlanWorkSession(workSession)
        checkVisitData(workSession, complete, error)
    }

    /**
     * Without a visitId there is no visit to refresh and it completes at once; otherwise the
     * fetched visit is broadcast before complete runs, and a fetch error goes to the error lambda
     * instead.
     */
    private fun checkVisitData(
        workSession: ACWorkSession,
        complete: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        if (workSession.visitId != null) {
            sessionRepo.fetchVisitsForSession(
                workSession,
                object : ResultCallback<ACVisit> {
                    override fun onResult(result: ValueHolder<ACVisit>) {
                        sessionHelper.sendVisitChanged(result.value)
                        complete()
                    }

                    override fun error(throwable: Throwable) {
                        error(throwable)
                    }
                })
        } else complete()
    }

    /**
     * Currently just delegates to service validation, passing the validated session on.
     */
    private fun clockOutWithLocation(
        params: ACWorkSessionClockOutParams,
        complete: (ACWorkSession) -> Unit,
        error: (Throwable) -> Unit
    ) {
        validateServiceVisit(params, complete, error)
    }

    /**
     * Adapts the proximity validator's listener to the lambdas given by validateAndClockOut.
     */
    private fun validateProximity(
        params: ACWorkSessionClockOutParams,
        complete: (ACWorkSession) -> Unit,
        cancel: () -> Unit,
        tryAgain: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        val errorDialogs       = injector.errorDialogs
        val validator          = injector.clockOutProximityValidator
        validator.validate(params.workSession, object : IACWorkSessionProximityValidateListener {
            override fun success(data: ACWorkSession) = complete(data)

            override fun error(throwable: Throwable) = error(throwable)

            override fun validateCancelled(workSession: ACWorkSession) = cancel()

            override fun validateTryAgain(workSession: ACWorkSession) {
                // Incremented before retrying, so the logged count includes the current attempt.
                locationRetryCount++
                tryAgain()
            }

            override fun validateError(workSession: ACWorkSession, e: ACWorkSessionException, callback: SubmitCallback) {}

            // Each missing permission is tracked separately; e.g. coarse granted and precise
            // denied logs one NoPreciseLocationWarning and sets the flag, while power save mode is
            // tracked without setting it.
            override fun validateError(workSession: ACWorkSession, e: ACWorkSessionException, callback: ValidationErrorCallback) {
                var validatorHasIssue = false
                if (!validator.hasCoarseLocationPermission()) {
                    analytics.clockOutWithTracking(params, ClockOutWarning.NoCoarseLocationWarning)
                    validatorHasIssue = true
                }

                if (!validator.hasPreciseLocationPermission()) {
                    analytics.clockOutWithTracking(params, ClockOutWarning.NoPreciseLocationWarning)
                    validatorHasIssue = true
                }

                if (validator.isPowerSaveModeOn()) {
                    analytics.clockOutWithTracking(params, ClockOutWarning.PowerSaveModeWarning)
                }
                showProximityWarning(
                    errorDialogs, params.copy(workSession = workSession), e,
                    callback, validatorHasIssue
                )
            }
        }, false, params.workSession)
    }

    /**
     * Sessions without a visitId complete immediately with the session unchanged and no care plan
     * data attached.
     */
    private fun validateServiceVisit(
        params: ACWorkSessionClockOutParams,
        complete: (ACWorkSession) -> Unit,
        error: (Throwable) -> Unit
    ) {
        val workSession       = params.workSession
        val visitId           = workSession.visitId
        if (visitId == null) {
            return complete(workSession)
        }

        val serviceId         = workSession.serviceId
        val serviceValidator  = injector.createCompleteValidator(visitId, serviceId.toInt())
        serviceValidator.validate(object : IACWorkSessionCompleteListener {
            override fun error(throwable: Throwable) = error(throwable)

            // Copies care plan results onto the session; the signature copied here is the one
            // saved with the clock-out time when offline.
            override fun success(data: ACWorkSessionDataHolder) {
                workSession.goals = data.goals
                workSession.interventions = data.interventions
                workSession.visitSignature = data.visitSignature
                workSession.formComments = data.formComments
                complete(workSession)
            }
        })
    }

    /**
     * When the params do not ask for it, the check is skipped and the clock-out proceeds.
     */
    private fun checkVirtualVisit(
        params: ACWorkSessionClockOutParams,
        complete: () -> Unit,
        cancel: () -> Unit
    ) {
        if (!params.shouldValidateVirtualVisit) {
            complete()
            return
        }

        virtualVisitApi.getByVisitId(
            params.workSession.visitId,
            object : ResultCallback<ACVirtualVisit> {
                override fun onResult(result: ValueHolder<ACVirtualVisit>) {
                    if (result.value.isActive) {
                        // Only an active virtual visit prompts; the first button records a warning
                        // and cancels, the second continues the clock-out, then records tracking.
                        injector.errorDialogs.showGeneralError(
                            DialogInterface.OnClickListener { _, _ ->
                                analytics.clockOut(
                                    params,
                                    ClockOutError.Warning(ClockOutWarning.ActiveVirtualVisitWarning)
                                )
                                cancel()
                            },
                            DialogInterface.OnClickListener { _, _ ->
                                complete()
                                analytics.clockOutWithTracking(
                                    params,
                                    ClockOutWarning.ActiveVirtualVisitWarning
                                )
                            }
                        )
                    } else {
                        complete()
                    }
                }

                // A failed lookup does not block the clock-out; it proceeds as if no virtual visit
                // were active.
                override fun error(throwable: Throwable) {
                    complete()
                }
            }
        )
    }

    override val injector: WorkSessionDependencies
        get() = dependencies

    /**
     * Only drops the view; coroutines and callbacks already started keep running.
     */
    override fun detachView() {
        view = null
    }

    fun clockOut(workSession: ACWorkSession) {
        // With the flag on and a visitId present, the visit is loaded first so it travels in the
        // params; otherwise params are built without it.
        if (FeatureFlag2.CAPTURE_VISIT_NOTE_IN_WARNING.isEnabled && workSession.visitId != null) {
            CoroutineScope(mainDispatcher).launch {
                // visitId is mutable on the session, so it is re-read inside the coroutine and the
                // launch ends if it became null.
                val visitId = workSession.visitId ?: return@launch
                // Suspends until the repository flow emits its first visit; if the flow completes
                // without emitting, first throws and the clock-out does not start.
                val visit: ACVisit = sessionRepo.getVisit(visitId).first()
                clockOut(
                    ACWorkSessionClockOutParams(
                        workSession = workSession,
                        clockOutSource = PageViewEvent.ClockOutEvent.ClockOutSource.OpenActivitiesSource,
                        shouldValidateVirtualVisit = permissions.virtualCarePermission().view(),
                        visit = visit
                    )
                )
            }
        } else {
            clockOut(
                ACWorkSessionClockOutParams(
                    workSession = workSession,
                    clockOutSource = PageViewEvent.ClockOutEvent.ClockOutSource.OpenActivitiesSource,
                    shouldValidateVirtualVisit = permissions.virtualCarePermission().view(),
                )
            )
        }
    }

    /**
     * Records the attempt and shows loading before any async work, so the spinner covers the
     * location fetch and every later step.
     */
    fun clockOut(clockOutParams: ACWorkSessionClockOutParams) {
        analytics.retryClockOut(clockOutParams)
        view?.showLoading(true)
        clockOutCurrentLocation(clockOutParams)
    }
}
