/*
 * Runs the clock-out of a work session for a screen and reports each outcome to the view and to
 * clockOutController. An entry call shows loading, then records the user's location on the IO
 * dispatcher and fills in the client location, loading client and service context first if none is
 * known. Then a chain of callbacks runs in order: virtual-visit check, proximity validation with
 * its warning dialogs, visit requirement check, stamping the clock-out time and saving, and
 * finally revalidation of the visit. A cancel at any step only hides loading, and each error goes
 * to one of two error handlers. lastLocationWarning is written by the warning handlers and read
 * later when the clock-out event is logged, and the view field is nulled by detachView.
 */
package app.worksession

import android.content.Context
import android.content.DialogInterface
import analytics2.Feature
import androidx.fragment.app.FragmentManager
import app.address.AddressFormatter
import app.data.model.ValueHolder
import app.dialog2.ErrorDialogs
import app.factory.ServiceFactory
import app.map.AddressPoint
import map.toPoint
import app.provider.BannerStateResolver
import app.session.PromptStep
import attendance.ClockStatus
import com.draderen.careworkerapp.analytics.events.PageViewEvent.ClockOutEvent.ClockOutError
import com.draderen.careworkerapp.analytics.events.PageViewEvent.ClockOutEvent.ClockOutSource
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
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException
import com.draderen.careworkerapp.feature_visit.ui.dialog.LocationDialogFragment
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import logging2.LoggerProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callback.ResultCallback
import callbacks.SubmitCallback
import validation.ValidationErrorCallback
import kotlinx.coroutines.flow.first
import java.util.Date

/**
 * The view is nullable and every use goes through a safe call, so callbacks that arrive after
 * detachView have no effect on the UI. The two dispatchers can be passed in; by default location
 * lookup runs on IO and all flow steps resume on Main.
 */
class ClockOutPresenter(
    private var view: WorkSessionView?,
    private val permissions: ACUserPermissions,
    private val fragmentManager: FragmentManager,
    override val injector: WorkSessionDependencies,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : WorkSessionManagerBase(injector), IACBasePresenter {

    companion object;

    /**
     * Builds the dependencies from the context through ServiceFactory and keeps the default IO and
     * Main dispatchers.
     */
    constructor(context: Context, permissions: ACUserPermissions, fragmentManager: FragmentManager, view: WorkSessionView?)
            : this(view, permissions, fragmentManager, ServiceFactory(context))

    /**
     * Dependencies are taken from the injector lazily on first use, so building the presenter does
     * not resolve them.
     */
    private val userConfig by lazy {
        injector.userConfig
    }
    private val notificationFactory by lazy {
        BannerStateResolver()
    }

    private val deviceSettings: ACDeviceSettings by lazy {
        injector.deviceSettings
    }
    private val clockOutController by lazy {
        injector.clockOutController
    }
    private val visitRepository by lazy {
        injector.visitRepository
    }
    /**
     * Both flags are read once on first access and kept for the presenter's lifetime, so a flag
     * change after that point is not seen.
     */
    private val isEvvLoggingEnabled by lazy {
        FeatureFlag2.EVV_LOGGING.isEnabled()
    }
    private val isCaptureVisitNoteEnabled by lazy {
        FeatureFlag2.CAPTURE_VISIT_NOTE_IN_WARNING.isEnabled()
    }
    /**
     * Queried in createNotification to tell whether any work session, and one for this service, is
     * active.
     */
    private val locationChecker by lazy {
        injector.getWorkSessionManager()
    }

    // Last location warning shown to the user, reported with the clock-out event
    private var lastLocationWarning: PromptStep? = null

    /**
     * Called after the clocked-out session has been saved and before the visit is revalidated; it
     * does nothing unless the LOCATION_WARNING flag is on.
     */
    private fun logLocationWarning(workSession: ACWorkSession) {
        if (FeatureFlag2.LOCATION_WARNING.isEnabled()) {
            injector.visitNoteManager.uploadWarningVisitNote(workSession)
        }
    }

    /**
     * Returns null when the params carry no visit, which is the case whenever clockOut did not
     * load one. With a visit it needs clockInOutNotificationConfig to be set, because the `!!`
     * throws otherwise.
     */
    private fun createNotification(params: ACWorkSessionClockOutParams): ClockStatus? {
        val notificationConfig = userConfig.clockInOutNotificationConfig
        val isConcurrent = userConfig.isConcurrentWorkSessionEnabled
        val clockOutSession = params.workSession
        val hasActiveSession = locationChecker.hasWorkSessions()
        val hasActiveClientSession = locationChecker.hasWorkSession(params.service, null)
        val clockInTime = params.workSession.startDate?.time
        // The session's own end date wins. Only when it is null is the end date of the visit's
        // last work session used, so a session ending at 17:00 is compared with 17:00 even if the
        // visit's last session ends later.
        val scheduleEndTime =
            if (clockOutSession.getEndDate() != null) clockOutSession.getEndDate()?.time else params.visit?.workSessions?.lastOrNull()?.getEndDate()?.time
        val overLapNotificationMinutes = userConfig.repeatClockIntervalMinutes
        return if (params.visit != null) {
            notificationFactory.resolveBannerState(
                notificationConfig!!,
                isConcurrent,
                hasActiveSession,
                hasActiveClientSession,
                clockInTime,
                scheduleEndTime,
                overLapNotificationMinutes,
                params.client,
                params.visit!!,
                params.service
            )
        } else null
    }

    private fun hideLoading() {
        view?.showLoading(false)
    }

    /**
     * The event is logged first, while lastLocationWarning still holds the warning from this
     * attempt. Then listeners are notified, loading is hidden, the view gets the session, and the
     * controller is told last.
     */
    private fun onClockOutSuccess(params: ACWorkSessionClockOutParams) {
        logClockOutEvent(params)
        notifyClockStatusChanged(params.workSession)
        hideLoading()
        view?.onWorkSessionStarted(params.workSession)
        clockOutController.cancelClockOut(params)
    }

    /**
     * An incomplete session gets its own view callback and incomplete analytics. Every other
     * throwable gets the generic error callback and throwable analytics.
     */
    private fun onClockOutError(params: ACWorkSessionClockOutParams, error: Throwable) {
        hideLoading()
        if (error is ACWorkSessionIncompleteException) {
            view?.onWorkSessionIncomplete(params.workSession, error)
            clockOutController.clockOut(params, error.toIncompleteAnalytics())
        } else {
            view?.onWorkSessionError(params.workSession, error)
            clockOutController.clockOut(params, error.toThrowableAnalytics())
        }
    }

    /**
     * The retry action given to the view reruns only saveSessionAndValidate, because the clock-out
     * was already stamped and stored. A retry that fails again comes back here, so the user can
     * retry any number of times.
     */
    private fun onClockOutErrorWithRetry(params: ACWorkSessionClockOutParams, error: Throwable) {
        hideLoading()
        view?.onWorkSessionErrorWithRetry(params.workSession, error) {
            saveSessionAndValidate(params.workSession,
                success = { onClockOutSuccess(params) },
                error = { e -> onClockOutErrorWithRetry(params, e) })
        }
        clockOutController.clockOut(params, error.toThrowableAnalytics())
    }

    /**
     * The steps are nested so each one starts only after the previous one succeeds. After
     * applyClockOut the params are copied with the saved session, so success, retry and logging
     * all see the stamped session. Errors raised before that point report the original params.
     */
    private fun performClockOut(params: ACWorkSessionClockOutParams) {
        checkVirtualVisit(params,
            success = {
                validateProximity(params, success = { validatedWorkSession ->
                    checkClientLocation(params, success = {
                        applyClockOut(validatedWorkSession, success = { savedWorkSession ->
                            logLocationWarning(savedWorkSession)
                            saveSessionAndValidate(savedWorkSession,
                                success = { onClockOutSuccess(params.copy(workSession = savedWorkSession)) },
                                error = { error -> onClockOutErrorWithRetry(params.copy(workSession = savedWorkSession), error) })
                        }, error = { error -> onClockOutError(params, error) })
                    }, error = { error -> onClockOutError(params, error) })
                }, cancel = { hideLoading() }, error = { error -> onClockOutError(params, error) })
            },
            cancel = { hideLoading() })
    }

    /**
     * Runs in a new Main scope, and only the location fetch switches to IO, so the later steps and
     * any dialogs start on the main thread.
     */
    private fun clockOutCurrentLocation(clockOutParams: ACWorkSessionClockOutParams) {
        CoroutineScope(mainDispatcher).launch {
            withContext(ioDispatcher) {
                clockOutParams.workSession.setUserLocation(injector.getLocation())
            }
            // The client location can only be derived when both client and service are present.
            // Otherwise it is left for prepareSession to load below.
            if (clockOutParams.client != null && clockOutParams.service != null)
                clockOutParams.workSession.setClientLocation(
                    clockOutParams.client,
                    clockOutParams.service,
                    clockOutParams.visit
                )

            // The user config is applied only when no geo distance limit is set yet, so a limit
            // already on the session is kept.
            if (clockOutParams.workSession.getGeoDistanceLimit() == null)
                clockOutParams.workSession.setConfig(injector.userConfig)

            val hasLocation = clockOutParams.workSession.hasClientLocation()
            if (hasLocation) {
                performClockOut(clockOutParams)
            } else {
                // When no client location is known, the session's context is loaded first and the
                // flow continues with the returned session, client and service. If loading fails,
                // the error is logged and clock-out still goes ahead with the original params.
                injector.sessionContextLoader.prepareSession(
                    clockOutParams.workSession,
                    clockOutParams.visit, { workSession, client, service ->
                        performClockOut(
                            clockOutParams.copy(
                                workSession = workSession,
                                client = client,
                                service = service
                            )
                        )
                    },
                    { throwable ->
                        LoggerProvider.get().logError(
                            "ACWorkSessionClockOutManager",
                            throwable
                        )
                        performClockOut(clockOutParams)
                    })
            }

        }
    }

    /**
     * The controller is told about the attempt before loading is shown and before the asynchronous
     * location step starts. clockOut calls this, and it can also be called directly with params
     * built elsewhere.
     */
    fun clockOutWithParams(clockOutParams: ACWorkSessionClockOutParams) {
        clockOutController.retryClockOut(clockOutParams)
        view?.showLoading(true)
        clockOutCurrentLocation(clockOutParams)
    }

    /**
     * When the visit-note flag is on and the session has a visit id, the first value emitted for
     * that visit is loaded and put into the params, so createNotification can later build the
     * early or overdue banner. Otherwise the params carry no visit and no banner is built.
     */
    fun clockOut(workSession: ACWorkSession) {
        if (isCaptureVisitNoteEnabled && workSession.getVisitId() != null) {
            CoroutineScope(mainDispatcher).launch {
                val visit = visitRepository.getVisit(workSession.getVisitId()
                    ?: return@launch).first()
                val params = ACWorkSessionClockOutParams(
                    workSession,
                    ClockOutSource.OpenActivitiesSource,
                    permissions.virtualCarePermission().view(),
                    visit = visit
                )
                clockOutWithParams(params)
            }
        } else clockOutWithParams(
            ACWorkSessionClockOutParams(
                workSession,
                ClockOutSource.OpenActivitiesSource,
                permissions.virtualCarePermission().view()
            )
        )
    }

    /**
     * Runs only when the EVV logging flag is on. Location, address source and distance attributes
     * are added only when they are non-null, and the distance needs both locations. visitId is
     * always present, and a null id is sent as the string "null".
     */
    private fun logClockOutEvent(params: ACWorkSessionClockOutParams) {
        if (!isEvvLoggingEnabled) {
            return
        }

        val proximityValidator = injector.clockInProximityValidator
        val workSession = params.workSession
        val attrs = HashMap<String, Any>()

        val userLatLong =
            workSession.getUserLocation()?.let { "${it.latitude}, ${it.longitude}" }
        val clientLatLong =
            workSession.getClientLocation()?.let { "${it.latitude}, ${it.longitude}" }
        val proximityMeasured = workSession.getClientLocation()?.let { clientLocation ->
            workSession.getUserLocation()?.distanceTo(clientLocation)
        }
        val addressSource =
            AddressFormatter.resolveAddressSource(params.service, params.client)

        attrs["locationPermission"] = proximityValidator.locationPermissionType().name
        userLatLong?.let { attrs["userLatLong"] = it }
        clientLatLong?.let { attrs["clientLatLong"] = it }
        addressSource?.let { attrs["addressSource"] = it }
        proximityMeasured?.let { attrs["proximityMeasured"] = it }
        attrs["hostname"] = deviceSettings.hostName
        attrs["visitId"] = workSession.getVisitId().toString()
        attrs["isOfflineActive"] = injector.isOffline()
        attrs["locationClientType"] = injector.getLocationClientType()
        lastLocationWarning?.let {
            attrs["locationErrorType"] = it.name
        }
        LoggerProvider.get().logEvent(
            Feature.MOBILE_INVESTIGATION,
            "mobd_1481_clock_out",
            attrs
        )
    }

    /**
     * isOffline is read once, so the flag stored on the session and the branch taken below always
     * agree.
     */
    private fun applyClockOut(
        workSession: ACWorkSession,
        success: (workSession: ACWorkSession) -> Unit,
        error: (t: Throwable) -> Unit
    ) {
        val isOfflineEnabled = isOffline
        // One Date is used both as the session's clock-out time and, when offline, as the
        // signature's completion time, so the two always match.
        val clockOutDate = Date()
        workSession.clockOut(clockOutDate)
        workSession.isOffline = isOfflineEnabled
        // When offline, the session is marked offline, and it and its signature are
        // stored locally. Otherwise it is submitted.
        if (isOfflineEnabled) {
            val visitSignature = workSession.visitSignature
            storeVisitSignature(visitSignature, clockOutDate)
            saveWorkSessionLocally(workSession, success, error)
        } else submitWorkSession(workSession, success, error)
    }

    /**
     * Does nothing when the session has no signature. The signature is filled in by
     * checkVisitRequirements for sessions that have a visit id.
     */
    private fun storeVisitSignature(visitSignature: VisitSignature?, clockOutDate: Date) {
        visitSignature?.also {
            it.completedAt = clockOutDate
            injector.visitSignatureDao.saveSignature(it)
        }
    }

    /**
     * Used instead of handleClockOutWarning when the visit-note flag is on, and also called from a
     * proximity success with no error. The banner is computed here unless one is passed in. A
     * dialog is shown only for an early or overdue banner or a proximity exception; in every other
     * case the callback gets true straight away.
     */
    private fun handleProximityError(
        params: ACWorkSessionClockOutParams,
        error: ACWorkSessionException?,
        notification: ClockStatus? = null,
        callback: SubmitCallback
    ) {
        val actualNotification = notification ?: createNotification(params)
        val warning = if (error != null) {
            error.toWorkSessionAnalytics()
        } else {
            null
        }
        // With no error, lastLocationWarning is left as it was. With an error, a warning that
        // matches none of the three cases sets it to null.
        warning?.let {
            lastLocationWarning = when (it) {
                ClockOutWarning.ProximityWarning -> PromptStep.PROXIMITY_OUT
                ClockOutWarning.UnknownClientLocationWarning -> PromptStep.CLIENT_LOCATION_OUT
                ClockOutWarning.UnknownUserLocationWarning -> PromptStep.USER_LOCATION_OUT
                else -> null
            }
        }

        // With a client location, a map dialog is shown with the banner and the visit-note
        // options. Its first button records the warning with tracking and passes true; its second
        // records it as an error and passes false.
        if (actualNotification?.isEarlyOrOverdue() == true || error is ACWorkSessionProximityException) {
            val clientLocation = params.workSession.getClientLocation()
            if (clientLocation != null) {
                val dialog = LocationDialogFragment.create(
                    false,
                    params.workSession,
                    AddressPoint(clientLocation.toPoint(), params.workSession.getClientAddress()),
                    params.workSession.getGeoDistanceLimit() ?: 0L,
                    DialogInterface.OnClickListener { dialog, which ->
                        warning?.also {
                            clockOutController.clockOutWithTracking(params, it)
                        }
                        callback.onResult(true)
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        warning?.also {
                            clockOutController.clockOut(params, ClockOutError.Warning(it))
                        }
                        callback.onResult(false)
                    },
                    warningInfo = actualNotification,
                    visitNoteOption = userConfig.clockInOutNotificationConfig?.visitNoteForClockInOutLateEarly,
                    hasVisitNotePermission = permissions.schedulePermission()
                        .viewVisitNotes()
                )
                dialog.show(
                    fragmentManager,
                    "LocationDialogFragment"
                )
            } else if (error != null) {
                injector.errorDialogs.showSessionErrorDefault(
                    error,
                    params.workSession,
                    DialogInterface.OnClickListener { dialog, which ->
                        warning?.also {
                            clockOutController.clockOut(params, ClockOutError.Warning(it))
                        }
                        callback.onResult(false)
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        warning?.also {
                            clockOutController.clockOutWithTracking(params, it)
                        }
                        callback.onResult(true)
                    },
                    null,
                    false
                )
            } else {
                callback.onResult(true)
            }
        } else {
            callback.onResult(true)
        }
    }

    /**
     * Used when the visit-note flag is off. Unlike handleProximityError, this always overwrites
     * lastLocationWarning, and it never shows a banner.
     */
    private fun handleClockOutWarning(
        errorDialogs: ErrorDialogs,
        params: ACWorkSessionClockOutParams,
        error: ACWorkSessionException,
        callback: SubmitCallback,
        isModal: Boolean
    ) {
        val warning = error.toWorkSessionAnalytics()
        lastLocationWarning = when (warning) {
            ClockOutWarning.ProximityWarning -> PromptStep.PROXIMITY_OUT
            ClockOutWarning.UnknownClientLocationWarning -> PromptStep.CLIENT_LOCATION_OUT
            ClockOutWarning.UnknownUserLocationWarning -> PromptStep.USER_LOCATION_OUT
            else -> null
        }
        // The map dialog is shown only when the LOCATION_WARNING flag is on, the error is a
        // proximity exception and the client location is known. Any other error gets the generic
        // dialog, made modal when a location permission is missing.
        if (FeatureFlag2.LOCATION_WARNING.isEnabled() && error is ACWorkSessionProximityException) {
            val clientLocation = params.workSession.getClientLocation()
            if (clientLocation != null) {
                val dialog = LocationDialogFragment.create(
                    false,
                    params.workSession,
                    AddressPoint(clientLocation.toPoint(), params.workSession.getClientAddress()),
                    params.workSession.getGeoDistanceLimit() ?: 0L,
                    DialogInterface.OnClickListener { dialog, which ->
                        clockOutController.clockOutWithTracking(params, warning)
                        callback.onResult(true)
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        clockOutController.clockOut(params, ClockOutError.Warning(warning))
                        callback.onResult(false)
                    }
                )
                dialog.show(
                    fragmentManager,
                    "LocationDialogFragment"
                )
            }
        } else {
            errorDialogs.showSessionErrorDefault(
                error,
                params.workSession,
                DialogInterface.OnClickListener { dialog, which ->
                    clockOutController.clockOut(params, ClockOutError.Warning(warning))
                    callback.onResult(false)
                },
                DialogInterface.OnClickListener { dialog, which ->
                    clockOutController.clockOutWithTracking(params, warning)
                    callback.onResult(true)
                },
                null,
                isModal
            )
        }
    }

    /**
     * The care-plan session is reset before the visit is fetched again, so the refreshed visit
     * reflects the clocked-out session.
     */
    private fun saveSessionAndValidate(
        workSession: ACWorkSession,
        success: () -> Unit,
        error: (t: Throwable) -> Unit
    ) {
        resetCarePlanWorkSession(workSession)
        validateSessionVisit(workSession, success, error)
    }

    /**
     * A session without a visit id counts as valid right away. Otherwise the visit is fetched, the
     * change is broadcast through sessionHelper, and only then is success called; a fetch error is
     * passed on unchanged.
     */
    private fun validateSessionVisit(
        workSession: ACWorkSession,
        success: () -> Unit,
        error: (t: Throwable) -> Unit
    ) {
        val visitId = workSession.getVisitId()
        if (visitId == null) {
            success()
            return
        }
        visitRepository.fetchVisitsForSession(workSession, object : ResultCallback<ACVisit?> {
            override fun error(e: Throwable) {
                error.invoke(e)
            }

            override fun onResult(holder: ValueHolder<ACVisit?>) {
                sessionHelper.sendVisitChanged(holder.value)
                success()
            }

        })
    }

    /**
     * Only delegates to checkVisitRequirements. The caller ignores the session passed to success
     * and keeps using the session returned by proximity validation.
     */
    private fun checkClientLocation(
        params: ACWorkSessionClockOutParams,
        success: (workSession: ACWorkSession) -> Unit,
        error: (t: Throwable) -> Unit
    ) {
        checkVisitRequirements(params, success, error)
    }

    /**
     * The listener turns the validator's outcomes into this flow's callbacks. validateCancelled
     * maps to cancel, error maps to error, and validateTryAgain does nothing.
     */
    private fun validateProximity(
        params: ACWorkSessionClockOutParams,
        success: (workSession: ACWorkSession) -> Unit,
        cancel: () -> Unit,
        error: (t: Throwable) -> Unit
    ) {
        val errorDialogs = injector.errorDialogs
        val proximityValidator = injector.clockInProximityValidator
        val listener =
            object : IACWorkSessionProximityValidateListener {
                override fun validateTryAgain(workSession: ACWorkSession?) = Unit

                // With the visit-note flag on and an early or overdue banner, the dialog is shown
                // with a callback that ignores the answer. Clock-out continues right away either
                // way.
                override fun success(workSession: ACWorkSession) {
                    if (isCaptureVisitNoteEnabled) {
                        val notification = createNotification(params)
                        if (notification != null && notification.isEarlyOrOverdue()) {
                            handleProximityError(
                                params.copy(workSession = workSession),
                                null,
                                callback = SubmitCallback { })
                        }
                    }
                    success.invoke(workSession)
                }

                override fun error(throwable: Throwable) {
                    error.invoke(throwable)
                }

                // Each missing location permission and power-save mode is tracked as its own
                // warning before the dialog appears, so one failed check can record up to three
                // warnings. A missing coarse or precise permission makes the fallback dialog
                // modal; power-save mode alone does not.
                override fun validateError(
                    workSession: ACWorkSession,
                    error: ACWorkSessionException,
                    callback: SubmitCallback
                ) {
                    var isModal = false
                    if (!proximityValidator.hasCoarseLocationPermission()) {
                        clockOutController.clockOutWithTracking(
                            params,
                            ClockOutWarning.NoCoarseLocationWarning
                        )
                        isModal = true
                    }
                    if (!proximityValidator.hasPreciseLocationPermission()) {
                        clockOutController.clockOutWithTracking(
                            params,
                            ClockOutWarning.NoPreciseLocationWarning
                        )
                        isModal = true
                    }
                    if (proximityValidator.isPowerSaveModeOn()) {
                        clockOutController.clockOutWithTracking(
                            params,
                            ClockOutWarning.PowerSaveModeWarning
                        )
                    }
                    if (isCaptureVisitNoteEnabled) {
                        handleProximityError(
                            params.copy(workSession = workSession),
                            error,
                            callback = callback
                        )

                    } else {
                        handleClockOutWarning(
                            errorDialogs,
                            params.copy(workSession = workSession),
                            error,
                            callback,
                            isModal
                        )
                    }
                }

                // Not used by the clock-out flow
                override fun validateError(
                    workSession: ACWorkSession?,
                    error: ACWorkSessionException?,
                    callback: ValidationErrorCallback?
                ) {
                }

                override fun validateCancelled(workSession: ACWorkSession?) = cancel()
            }
        proximityValidator.validate(params.workSession, listener, false, params.workSession)
    }

    /**
     * A session without a visit id skips the check. Otherwise a validator built from the visit and
     * service ids loads the care-plan data.
     */
    private fun checkVisitRequirements(
        params: ACWorkSessionClockOutParams,
        success: (workSession: ACWorkSession) -> Unit,
        error: (t: Throwable) -> Unit
    ) {
        val workSession = params.workSession
        val visitId = workSession.getVisitId()
        if (visitId == null) {
            success(workSession)
            return
        }
        val serviceId: Int = workSession.getServiceId()
        val completeValidator =
            injector.createCompleteValidator(visitId, serviceId)
        val listener = object : IACWorkSessionCompleteListener {
            // Goals, interventions, signature and form comments are copied onto the session here.
            // The offline branch of applyClockOut later reads the signature set here.
            override fun success(dataHolder: ACWorkSessionDataHolder) {
                workSession.setGoals(dataHolder.goals)
                workSession.setInterventions(dataHolder.interventions)
                workSession.setVisitSignature(dataHolder.visitSignature)
                workSession.setFormComments(dataHolder.formComments)
                success(workSession)
            }

            override fun error(t: Throwable) {
                error.invoke(t)
            }
        }
        completeValidator.validate(listener)
    }

    /**
     * Skipped when the params say virtual visits need no check. A failed lookup also lets
     * clock-out continue, so only a visit that is found and active stops the flow.
     */
    private fun checkVirtualVisit(
        params: ACWorkSessionClockOutParams,
        success: () -> Unit,
        cancel: () -> Unit
    ) {
        if (!params.shouldValidateVirtualVisit) {
            success()
            return
        }
        virtualVisitApi.getByVisitId(
            params.workSession.getVisitId(),
            object : ResultCallback<ACVirtualVisit> {
                override fun onResult(holder: ValueHolder<ACVirtualVisit>) {
                    // An active virtual visit needs confirmation before clocking out
                    if (holder.value.isActive)
                        injector.errorDialogs.showGeneralError(
                            DialogInterface.OnClickListener { dialog, which ->
                                clockOutController.clockOut(
                                    params, ClockOutError.Warning(
                                        ClockOutWarning.ActiveVirtualVisitWarning
                                    )
                                )
                                cancel()
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                success()
                                clockOutController.clockOutWithTracking(
                                    params,
                                    ClockOutWarning.ActiveVirtualVisitWarning
                                )
                            }
                        )
                    else success()
                }

                override fun error(e: Throwable) {
                    success()
                }

            })
    }

    /**
     * Drops the view reference. Flows still running continue, but their view calls become no-ops
     * through the safe calls.
     */
    override fun detachView() {
        this.view = null
    }
}
