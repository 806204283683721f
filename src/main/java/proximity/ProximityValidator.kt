/*
 * Checks a clock-in against its visit date, the time since a matching earlier session, and the
 * worker's distance from the client, and offers this in two styles. The first style is a
 * listener-driven chain started by validate: visit date, then repeat interval, then user location,
 * then reverse geocoding of the user, then geocoding of the client address when needed, then the
 * geofence, then success. Each failed step hands the listener an exception plus a
 * ValidationErrorCallback whose proceed, ignore or cancel decides how the chain goes on. The
 * second style is a set of suspend functions that return the session or throw, bridging geocoder
 * callbacks through suspendCancellableCoroutine.
 */
package proximity

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Location
import android.os.PowerManager
import app.address.AddressFormatter
import app.geocode.AddressGeocoder
import device.PermissionUtils
import app.geocode.GeocodeCallback
import app.geocode.ReverseGeocodeCallback
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidateListener
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator
import com.draderen.careworkerapp.data_legacy.model.worksession.LocationPermissionType
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACClockInFailedException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionGeocodeClientException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionGeocodeUserException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionRepeatException
import com.draderen.careworkerapp.services.location.geocode.ACGeocoderException
import com.draderen.core.util.DateUtil
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.LoggerProvider
import validation.ValidationErrorCallback
import java.util.Date

class ProximityValidator(private val context: Context) : IACWorkSessionProximityValidator {

    /**
     * Shared by every step of the callback chain and set only by validate, so a later validate
     * call redirects notifications from any chain still waiting on a geocoder; before the first
     * validate every notify call does nothing.
     */
    private var listener: IACWorkSessionProximityValidateListener? = null

    /**
     * The callback continues to geocodeClientAddress whether reverse geocoding succeeds or fails,
     * so a failed lookup only leaves userAddress as it was.
     */
    private fun geocodeUserAddress(session: ACWorkSession) {
        val geocoder = AddressGeocoder()
        geocoder.reverseGeocode(context, session.userLocation, UserGeocodeCallback(session, this))
    }

    private fun notifySuccess(session: ACWorkSession) {
        listener?.success(session)
    }

    /**
     * Geocoding runs only when the client location is missing and an address exists; with neither
     * a location nor an address, checkGeoFence still runs and reports success because it treats a
     * null client location as nothing to check.
     */
    private fun geocodeClientAddress(session: ACWorkSession) {
        if (session.clientLocation == null) {
            val clientAddress = session.clientAddress
            if (clientAddress.isNullOrEmpty()) {
                checkGeoFence(session)
            } else {
                val geocoder = AddressGeocoder()
                geocoder.geocode(
                    context,
                    session.clientAddress,
                    ClientGeocodeCallback(session, this)
                )
            }
        } else {
            checkGeoFence(session)
        }
    }

    /**
     * The callback passed here decides the next step, so the chain pauses until the listener calls
     * proceed, ignore or cancel.
     */
    private fun notifyValidateError(
        session: ACWorkSession,
        exception: ACWorkSessionException,
        callback: ValidationErrorCallback
    ) {
        listener?.validateError(session, exception, callback)
    }

    // Minutes since the previous session for the same client, service and visit ended.
    private fun minutesSinceLastSession(
        session: ACWorkSession,
        previousSession: ACWorkSession?
    ): Long? {
        // Returns null when there is no comparable earlier session: different client or service,
        // different visit ids, or no end date. Visit ids are compared only when both are set, so a
        // null id on either side still counts as the same visit.
        if (previousSession == null ||
            previousSession.clientId != session.clientId ||
            previousSession.serviceId != session.serviceId ||
            (previousSession.visitId != null && session.visitId != null &&
                    previousSession.visitId != session.visitId) ||
            previousSession.endDate == null
        ) return null
        // Integer division truncates to whole minutes: a session that ended 125,000 ms ago gives
        // 125000 / 60000 = 2.
        return (Date().time - previousSession.endDate!!.time) / 60000
    }

    private fun notifyError(exception: ACWorkSessionException) {
        listener?.error(exception)
    }

    /**
     * Throwing counterpart of checkGeoFence: with geofencing off the session passes unchanged, and
     * no listener is involved.
     */
    @Throws(ACWorkSessionProximityException::class)
    override suspend fun verifyUserProximity(session: ACWorkSession): ACWorkSession {
        if (!session.isGeoFencingOn) {
            return session
        }
        val userLocation = session.userLocation
        val clientLocation = session.clientLocation
        // A missing user or client location passes when the flag is enabled and otherwise fails
        // the clock-in outright.
        if (userLocation == null || clientLocation == null) {
            return if (isEnabled(FeatureFlag2.VALIDATE_CLIENT_LOCATION_WITHOUT_FALLBACK)) {
                session
            } else {
                throw ACClockInFailedException("Location error")
            }
        }
        // A client location of 0,0 is treated as not set.
        if (clientLocation.latitude == 0.0 && clientLocation.longitude == 0.0) {
            return session
        }
        // Location.distanceTo gives metres as a Float; proximityMeasured is stored before the
        // comparison, so it is recorded even when the check throws, truncated (99.7 becomes 99).
        val distance = userLocation.distanceTo(clientLocation)
        session.proximityMeasured = distance.toLong()
        val limit = session.geoDistanceLimit!!.toFloat()
        // The limit is exclusive: with a limit of 100, a distance of 99.9 passes and 100.0 throws.
        // geoDistanceLimit must be non-null here, because the !! above throws otherwise.
        if (distance >= 0 && distance < limit) {
            return session
        }
        throw ACWorkSessionProximityException(distance.toLong(), session.geoDistanceLimit!!)
    }

    /**
     * Throws only when a comparable earlier session ended less than repeatInterval minutes ago:
     * with repeatInterval 10, a gap of 4 throws ACWorkSessionRepeatException(4) and a gap of 10
     * passes.
     */
    override suspend fun isRepeatClockIn(
        session: ACWorkSession,
        previousSession: ACWorkSession?
    ): ACWorkSession {
        val minutes = minutesSinceLastSession(session, previousSession)
        if (minutes != null && minutes < session.repeatInterval) {
            throw ACWorkSessionRepeatException(minutes)
        }
        return session
    }

    /**
     * Unlike verifyUserProximity, a missing user location is reported through notifyError with no
     * callback, so the listener gets no proceed option, while a missing or zero client location
     * ends in success.
     */
    private fun checkGeoFence(session: ACWorkSession) {
        if (!session.isGeoFencingOn) {
            finishValidation(session)
            return
        }
        val userLocation = session.userLocation
        if (userLocation == null) {
            notifyError(ACWorkSessionGeocodeUserException())
            return
        }
        val clientLocation = session.clientLocation
        if (clientLocation == null) {
            finishValidation(session)
            return
        }
        if (clientLocation.latitude == 0.0 && clientLocation.longitude == 0.0) {
            finishValidation(session)
            return
        }
        val distance = userLocation.distanceTo(clientLocation)
        val distanceLong = distance.toLong()
        session.proximityMeasured = distanceLong
        val geoFence = session.geoDistanceLimit!!.toFloat()
        // The same exclusive limit as in verifyUserProximity; proceed accepts the out-of-range
        // distance and finishes, ignore asks the listener to try again, and cancel stops the
        // chain.
        if (!(distance >= 0 && distance < geoFence)) {
            notifyValidateError(
                session,
                ACWorkSessionProximityException(
                    distanceLong,
                    session.geoDistanceLimit!!
                ),
                object : ValidationErrorCallback {
                    override fun proceed() {
                        finishValidation(session)
                    }

                    override fun ignore() {
                        notifyTryAgain(session)
                    }

                    override fun cancel() {
                        notifyValidateCancelled(session)
                    }
                })
        } else {
            finishValidation(session)
        }
    }

    /**
     * Second step of the scheduled chain; proceeding past a repeat warning, or passing it, moves
     * on to the location steps.
     */
    private fun checkRepeatClockIn(session: ACWorkSession, previousSession: ACWorkSession?) {
        val minutes = minutesSinceLastSession(session, previousSession)
        if (minutes != null && minutes < session.repeatInterval) {
            notifyValidateError(
                session,
                ACWorkSessionRepeatException(minutes),
                object : ValidationErrorCallback {
                    override fun proceed() {
                        startLocationCheck(session)
                    }

                    override fun ignore() {
                        notifyTryAgain(session)
                    }

                    override fun cancel() {
                        notifyValidateCancelled(session)
                    }
                })
        } else {
            startLocationCheck(session)
        }
    }

    /**
     * Entry point of the scheduled chain, which always starts with the visit-date check.
     */
    private fun checkSessionSchedule(session: ACWorkSession, previousSession: ACWorkSession?) {
        checkVisitIsToday(session, previousSession)
    }

    private fun startLocationCheck(session: ACWorkSession) {
        checkUserLocation(session)
    }

    /**
     * A session without visitStartDate passes, since only a known start date can be compared with
     * today.
     */
    @Throws(ACWorkSessionNotTodayException::class)
    override suspend fun isToday(session: ACWorkSession): ACWorkSession {
        val date = session.visitStartDate
        if (date != null) {
            if (!DateUtil.isToday(date)) {
                throw ACWorkSessionNotTodayException()
            }
        }
        return session
    }

    /**
     * A null start date skips straight to the repeat check; on a wrong day, proceed continues to
     * the repeat check and cancel notifies cancellation.
     */
    private fun checkVisitIsToday(session: ACWorkSession, previousSession: ACWorkSession?) {
        val date = session.visitStartDate
        if (date != null) {
            if (!DateUtil.isToday(date)) {
                notifyValidateError(
                    session,
                    ACWorkSessionNotTodayException(),
                    object : ValidationErrorCallback {
                        override fun proceed() {
                            checkRepeatClockIn(session, previousSession)
                        }

                        override fun ignore() {

                        }

                        override fun cancel() {
                            notifyValidateCancelled(session)
                        }
                    })
                return
            }
        }
        // Reached when the start date is today or unknown.
        checkRepeatClockIn(session, previousSession)
    }

    private fun finishValidation(session: ACWorkSession) {
        notifySuccess(session)
    }

    /**
     * Ends the chain; no further steps run for this session.
     */
    private fun notifyValidateCancelled(session: ACWorkSession) {
        listener?.validateCancelled(session)
    }

    /**
     * Proceeding after a failed client geocode finishes with success and skips the geofence check
     * entirely, because no client location is available to measure against.
     */
    private fun handleClientGeocodeError(session: ACWorkSession) {
        notifyValidateError(
            session,
            ACWorkSessionGeocodeClientException(),
            object : ValidationErrorCallback {
                override fun proceed() {
                    finishValidation(session)
                }

                override fun ignore() {

                }

                override fun cancel() {
                    notifyValidateCancelled(session)
                }

            })
    }

    private fun notifyTryAgain(session: ACWorkSession) {
        listener?.validateTryAgain(session)
    }

    /**
     * With no user location, proceed reports success without geocoding or a geofence check; with a
     * location, the chain continues through reverse geocoding.
     */
    private fun checkUserLocation(session: ACWorkSession) {
        if (session.userLocation == null) {
            notifyValidateError(
                session,
                ACWorkSessionGeocodeUserException(),
                object : ValidationErrorCallback {
                    override fun proceed() {
                        finishValidation(session)
                    }

                    override fun ignore() {
                        notifyTryAgain(session)
                    }

                    override fun cancel() {
                        notifyValidateCancelled(session)
                    }

                })
        } else {
            geocodeUserAddress(session)
        }
    }

    /**
     * Passes null as the third argument to PermissionUtils.checkPermission, as in the
     * precise-permission check below.
     */
    override fun hasCoarseLocationPermission(): Boolean {
        return PermissionUtils.checkPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            null
        )
    }

    override fun hasPreciseLocationPermission(): Boolean {
        return PermissionUtils.checkPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
            null
        )
    }

    /**
     * Returns false when the power service is unavailable or is not a PowerManager, as well as
     * when power-save mode is off.
     */
    override fun isPowerSaveModeOn(): Boolean {
        return (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode == true
    }

    /**
     * Precise permission is checked first, so a user with both permissions is reported as FINE.
     */
    override fun locationPermissionType(): LocationPermissionType {
        return when {
            hasPreciseLocationPermission() -> LocationPermissionType.FINE
            hasCoarseLocationPermission() -> LocationPermissionType.COURSE
            else -> LocationPermissionType.NONE
        }
    }

    /**
     * The listener must be stored before any step runs, because every step reports through it.
     * Without a schedule check, the visit-date and repeat checks are skipped and the chain starts
     * at the user location.
     */
    override fun validate(
        workSession: ACWorkSession,
        listener: IACWorkSessionProximityValidateListener,
        withSchedule: Boolean,
        previousSession: ACWorkSession?
    ) {
        this.listener = listener

        if (withSchedule) {
            checkSessionSchedule(workSession, previousSession)
        } else {
            checkUserLocation(workSession)
        }
    }

    /**
     * Only fills in a missing client location; a location that is already set is never
     * re-geocoded.
     */
    override suspend fun verifyClientLocation(session: ACWorkSession): ACWorkSession {
        val clientLocation = session.clientLocation
        if (clientLocation == null) {
            // With the flag enabled, a missing location is accepted without trying the address.
            if (isEnabled(FeatureFlag2.VALIDATE_CLIENT_LOCATION_WITHOUT_FALLBACK)) {
                return session
            }

            return if (session.clientAddress.isNullOrEmpty()) {
                session
            } else {
                // Suspends until the geocoder answers: success stores the new client location and
                // returns the session, and failure throws ACWorkSessionGeocodeClientException from
                // this call.
                suspendCancellableCoroutine { continuation ->
                    val geocoder = AddressGeocoder()
                    geocoder.geocode(
                        context,
                        session.clientAddress,
                        ClientLocationResume(session, continuation)
                    )
                }
            }
        }

        // Out-of-range coordinates are only logged verbosely; the session is still returned
        // unchanged.
        if (!(clientLocation.longitude in -180.0..180.0 && clientLocation.latitude in -90.0..90.0)) {
            LoggerProvider.getLogger().verbose(
                "ACWorkSessionProximityValidator.verifyClientLocation",
                String.format(
                    "Location latitude or longitude are out of range. Latitude: %s, Longitude: %s",
                    clientLocation.latitude,
                    clientLocation.longitude
                )
            )
        }

        return session
    }

    /**
     * A missing user location throws, but a failed reverse geocode does not: both geocoder
     * outcomes resume with the session, and only success sets userAddress.
     */
    override suspend fun verifyUserLocation(session: ACWorkSession): ACWorkSession {
        return if (session.userLocation == null) {
            throw ACWorkSessionGeocodeUserException()
        } else {
            suspendCancellableCoroutine { continuation ->
                val geocoder = AddressGeocoder()

                geocoder.reverseGeocode(
                    context,
                    session.userLocation,
                    UserLocationResume(session, continuation)
                )
            }
        }
    }

    /**
     * Bridges reverse geocoding back into the listener chain; the chain always goes on to client
     * geocoding.
     */
    private class UserGeocodeCallback(
        private var session: ACWorkSession,
        private var validator: ProximityValidator
    ) : ReverseGeocodeCallback {
        override fun onReverseGeocodeError(
            geocoder: AddressGeocoder,
            location: Location,
            exception: ACGeocoderException
        ) {
            validator.geocodeClientAddress(session)
        }

        override fun onReverseGeocodeSuccess(geocoder: AddressGeocoder, address: Address) {
            session.userAddress = AddressFormatter.formatAddress(address)
            validator.geocodeClientAddress(session)
        }
    }

    /**
     * Resumes the waiting verifyUserLocation call with the session on either outcome, so geocoding
     * errors never reach the caller.
     */
    private class UserLocationResume(
        val session: ACWorkSession,
        private val continuation: CancellableContinuation<ACWorkSession>
    ) : ReverseGeocodeCallback {
        override fun onReverseGeocodeError(
            geocoder: AddressGeocoder,
            location: Location,
            exception: ACGeocoderException
        ) {
            continuation.resume(session)
        }

        override fun onReverseGeocodeSuccess(geocoder: AddressGeocoder, address: Address) {
            session.userAddress = AddressFormatter.formatAddress(address)
            continuation.resume(session)
        }
    }

    /**
     * Resumes verifyClientLocation, converting a geocoder failure into
     * ACWorkSessionGeocodeClientException and storing the location on success.
     */
    private class ClientLocationResume(
        private val session: ACWorkSession,
        private val continuation: CancellableContinuation<ACWorkSession>
    ) : GeocodeCallback {
        override fun onGeocodeError(
            geocoder: AddressGeocoder,
            address: String?,
            exception: ACGeocoderException
        ) {
            continuation.resumeWithException(ACWorkSessionGeocodeClientException())
        }

        override fun onGeocodeSuccess(geocoder: AddressGeocoder, location: Location) {
            session.clientLocation = location
            continuation.resume(session)
        }
    }

    /**
     * Bridges client geocoding back into the listener chain: success stores the location and runs
     * the geofence check, and failure offers the listener the choice to proceed without one.
     */
    private class ClientGeocodeCallback(
        private var session: ACWorkSession,
        private var validator: ProximityValidator
    ) : GeocodeCallback {

        override fun onGeocodeError(
            geocoder: AddressGeocoder,
            address: String?,
            exception: ACGeocoderException
        ) {
            validator.handleClientGeocodeError(session)
        }

        override fun onGeocodeSuccess(geocoder: AddressGeocoder, location: Location) {
            session.clientLocation = location
            validator.checkGeoFence(session)
        }
    }
}
