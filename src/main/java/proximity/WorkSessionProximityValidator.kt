/*
 * Decides whether a clock-in for a work session may go ahead by checking the visit date, a repeat
 * clock-in against a matching earlier session, the user's and client's locations, and their
 * distance against the session's geo-fence limit. There are two ways to run these rules. validate
 * runs a callback chain in which each failed check asks the stored listener through validateError,
 * then resumes or cancels by the boolean it gets back. The suspend functions each run a single
 * check and throw the matching exception instead. Both ways write results back onto the session:
 * the reverse-geocoded user address, a geocoded client location and the measured distance.
 */
package proximity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Location
import android.os.PowerManager
import app.address.AddressFormatter
import callbacks.SubmitCallback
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
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.core.util.DateUtil
import device.PermissionUtils
import app.geocode.AddressGeocoder
import app.geocode.GeocodeCallback
import app.geocode.ReverseGeocodeCallback
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.LoggerProvider

/**
 * The context is kept for geocoding, permission checks and the power service lookup.
 */
class WorkSessionProximityValidator internal constructor(
    @SuppressLint("StaticFieldLeak") private val context: Context
) : IACWorkSessionProximityValidator {

    /**
     * Listener of the most recent validate call; every notify helper uses a safe call on it, so
     * nothing is reported before validate runs, and a later validate call replaces it, so geocoder
     * callbacks still pending from an earlier chain report to the newer listener.
     */
    private var listener: IACWorkSessionProximityValidateListener? = null

    override fun validate(
        workSession: ACWorkSession,
        listener: IACWorkSessionProximityValidateListener,
        hasPreviousSession: Boolean,
        previousWorkSession: ACWorkSession?
    ) {
        this.listener = listener
        // With a previous session the chain starts at the date and repeat checks; without one it
        // goes straight to the location steps, so neither the visit date nor the repeat interval
        // is checked.
        if (hasPreviousSession) {
            beginValidation(workSession, previousWorkSession)
        } else {
            ensureUserLocation(workSession)
        }
    }
    
    override suspend fun isToday(workSession: ACWorkSession): ACWorkSession {
        // A null start date yields null and skips the check, so only a known date other than today
        // throws.
        workSession.visitStartDate?.let { DateUtil.isToday(it) }?.let {
            if (!it) {
                throw ACWorkSessionNotTodayException()
            }
        }
        return workSession
    }

    override suspend fun isRepeatClockIn(workSession: ACWorkSession, previousWorkSession: ACWorkSession?): ACWorkSession {
        val minutes = minutesSincePreviousSession(workSession, previousWorkSession)
        // Null from the helper means there is no matching ended previous session, so no repeat is
        // reported; for example, a previous session that ended 10 minutes ago with a
        // repeatInterval of 15 throws with 10.
        if (minutes != null && minutes < workSession.repeatInterval)
            throw ACWorkSessionRepeatException(minutes)
        return workSession
    }

    override suspend fun verifyClientLocation(workSession: ACWorkSession): ACWorkSession {
        workSession.clientLocation?.run {
            // Coordinates outside ±180 longitude or ±90 latitude are only logged; the session is
            // returned either way.
            val outOfRange = !(-180 <= longitude && longitude <= 180) || !(-90 <= latitude && latitude <= 90)
            if (outOfRange) {
                LoggerProvider.getLogger().verbose(
                    "ACWorkSessionProximityValidator.verifyClientLocation",
                    "Location latitude or longitude are out of range. " +
                        "Latitude: ${latitude}, Longitude: $longitude"
                )
            }
            return workSession
        } ?: run {
            // With the flag on, a missing client location is accepted without geocoding; with it
            // off, a null or empty address fails at once.
            if (isEnabled(FeatureFlag2.VALIDATE_CLIENT_LOCATION_WITHOUT_FALLBACK)) {
                return workSession
            } else if (workSession.clientAddress.isNullOrEmpty()) {
                throw ACWorkSessionGeocodeClientException()
            }

            // Suspends until the geocoder calls back; success stores the found location on the
            // session, and any geocoder error is replaced by the client geocode exception.
            return suspendCancellableCoroutine { continuation ->
                AddressGeocoder().geocode(
                    context,
                    workSession.clientAddress,
                    object : GeocodeCallback {
                        override fun onGeocodeSuccess(geocoder: AddressGeocoder, location: Location) {
                            workSession.clientLocation = location
                            continuation.resume(workSession)
                        }

                        override fun onGeocodeError(
                            geocoder: AddressGeocoder,
                            addressString: String?,
                            error: ACGeocoderException
                        ) {
                            continuation.resumeWithException(ACWorkSessionGeocodeClientException())
                        }
                    }
                )
            }

        }
    }

    override suspend fun verifyUserLocation(workSession: ACWorkSession): ACWorkSession {
        // Without a user location there is nothing to reverse-geocode, so the check fails here.
        workSession.userLocation
            ?: throw ACWorkSessionGeocodeUserException()

        return suspendCancellableCoroutine { continuation ->
            AddressGeocoder().reverseGeocode(
                context,
                workSession.userLocation,
                object : ReverseGeocodeCallback {
                    override fun onReverseGeocodeSuccess(geocoder: AddressGeocoder, address: Address) {
                        workSession.userAddress = AddressFormatter.formatAddress(address)
                        continuation.resume(workSession)
                    }

                    override fun onReverseGeocodeError(
                        geocoder: AddressGeocoder,
                        location: Location,
                        error: ACGeocoderException
                    ) {
                        // A failed reverse geocode is not fatal: the session resumes with its
                        // userAddress unchanged.
                        continuation.resume(workSession)
                    }
                }
            )
        }
    }

    override suspend fun verifyUserProximity(workSession: ACWorkSession): ACWorkSession {
        if (!workSession.isGeoFencingOn) {
            return workSession
        }

        val userLocation = workSession.userLocation
        val clientLocation = workSession.clientLocation

        // With either location missing, the flag lets the session through; otherwise it fails with
        // a generic clock-in failure rather than a geocode exception.
        if (userLocation == null || clientLocation == null) {
            if (isEnabled(FeatureFlag2.VALIDATE_CLIENT_LOCATION_WITHOUT_FALLBACK)) {
                return workSession
            } else {
                throw ACClockInFailedException("Location error")
            }
        }

        // distanceTo gives meters as a Float; the stored value is truncated, so 99.6 m is recorded
        // as 99.
        val distance = userLocation.distanceTo(clientLocation)
        workSession.proximityMeasured = distance.toLong()

        // The range is half-open: with a limit of 100, 99.6 m passes but exactly 100 m throws.
        if (distance !in 0f..<workSession.geoDistanceLimit.toFloat()) {
            throw ACWorkSessionProximityException(distance.toLong(), workSession.geoDistanceLimit!!)
        }

        return workSession
    }

    override fun hasCoarseLocationPermission(): Boolean {
        return PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, null)
    }

    override fun hasPreciseLocationPermission(): Boolean {
        return PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, null)
    }

    /**
     * Precise permission is checked first, so a user holding both reports FINE, and COURSE only
     * when fine is absent.
     */
    override fun locationPermissionType(): LocationPermissionType = when {
        hasPreciseLocationPermission() -> LocationPermissionType.FINE
        hasCoarseLocationPermission() -> LocationPermissionType.COURSE
        else -> LocationPermissionType.NONE
    }

    override fun isPowerSaveModeOn(): Boolean {
        // A missing service, or one that is not a PowerManager, counts as power save off.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        return powerManager?.isPowerSaveMode ?: false
    }

    private fun beginValidation(workSession: ACWorkSession, previousWorkSession: ACWorkSession?) =
        checkVisitStartedToday(workSession, previousWorkSession)

    private fun checkVisitStartedToday(workSession: ACWorkSession, previousWorkSession: ACWorkSession?) {
        workSession.visitStartDate?.let { DateUtil.isToday(it) }?.let {
            // When the date is known and not today, the listener decides: resume continues to the
            // repeat check, and refusal cancels. The return keeps the direct call below from also
            // running.
            if (!it) {
                notifyValidateError(workSession, ACWorkSessionNotTodayException()) { resumePastDate ->
                    if (resumePastDate) {
                        checkRepeatInterval(workSession, previousWorkSession)
                    } else {
                        notifyCancelled(workSession)
                    }
                }

                return
            }
        }
        checkRepeatInterval(workSession, previousWorkSession)
    }

    private fun checkRepeatInterval(workSession: ACWorkSession, previousWorkSession: ACWorkSession?) {
        val minutes = minutesSincePreviousSession(workSession, previousWorkSession)
        // Same rule as isRepeatClockIn, but a repeat is put to the listener instead of thrown;
        // resuming moves on to the location steps.
        if (minutes != null && minutes < workSession.repeatInterval) {
            notifyValidateError(workSession, ACWorkSessionRepeatException(minutes)) { resumeRepeat ->
                if (resumeRepeat) {
                    continueToUserLocation(workSession)
                } else {
                    notifyCancelled(workSession)
                }
            }
            return
        }
        continueToUserLocation(workSession)
    }

    private fun continueToUserLocation(workSession: ACWorkSession) = ensureUserLocation(workSession)

    private fun ensureUserLocation(workSession: ACWorkSession) {
        // A missing user location can be overridden, but resuming passes validation at once,
        // skipping the client location and proximity checks.
        if (workSession.userLocation == null) {
            notifyValidateError(workSession, ACWorkSessionGeocodeUserException()) { resumeLocation ->
                if (resumeLocation) passValidation(workSession) else notifyCancelled(workSession)
            }
        } else {
            resolveUserAddress(workSession)
        }
    }

    /**
     * Reverse-geocodes only to fill userAddress; success and failure both continue to the client
     * location step, so a geocoder error never stops the chain here.
     */
    private fun resolveUserAddress(workSession: ACWorkSession) {
        AddressGeocoder().reverseGeocode(
            context,
            workSession.userLocation,
            object : ReverseGeocodeCallback {
                override fun onReverseGeocodeSuccess(geocoder: AddressGeocoder, address: Address) {
                    workSession.userAddress = AddressFormatter.formatAddress(address)
                    ensureClientLocation(workSession)
                }

                override fun onReverseGeocodeError(
                    geocoder: AddressGeocoder,
                    location: Location,
                    error: ACGeocoderException
                ) {
                    ensureClientLocation(workSession)
                }
            }
        )
    }

    private fun ensureClientLocation(workSession: ACWorkSession) {
        // A client location already on the session is used as is; the address is geocoded only
        // when the location is missing.
        if (workSession.clientLocation != null) {
            checkProximity(workSession)
            return
        }

        // With no address to geocode, the missing client location is reported directly.
        if (workSession.clientAddress.isNullOrEmpty()) {
            requireClientLocation(workSession)
            return
        }

        AddressGeocoder().geocode(
            context,
            workSession.clientAddress,
            object : GeocodeCallback {
                override fun onGeocodeSuccess(geocoder: AddressGeocoder, location: Location) {
                    workSession.clientLocation = location
                    checkProximity(workSession)
                }

                override fun onGeocodeError(
                    geocoder: AddressGeocoder,
                    addressString: String?,
                    error: ACGeocoderException
                ) = requireClientLocation(workSession)
            }
        )
    }

    /** Reports the missing client location; passes on resume, cancels otherwise. */
    private fun requireClientLocation(workSession: ACWorkSession) {
        notifyValidateError(workSession, ACWorkSessionGeocodeClientException()) { resume ->
            if (resume) passValidation(workSession) else notifyCancelled(workSession)
        }
    }

    private fun checkProximity(workSession: ACWorkSession) {
        // Geo-fencing off: clock-in is not location-restricted.
        if (!workSession.isGeoFencingOn) {
            passValidation(workSession)
            return
        }

        // Missing locations here go through notifyError, which gives the listener no resume or
        // cancel choice, unlike the other failures.
        val userLocation = workSession.userLocation
            ?: return notifyError(ACWorkSessionGeocodeUserException())
        val clientLocation = workSession.clientLocation
            ?: return notifyError(ACWorkSessionGeocodeClientException())

        val metersApart = userLocation.distanceTo(clientLocation)
        workSession.proximityMeasured = metersApart.toLong()
        val limitMeters = workSession.geoDistanceLimit

        // Same half-open range as verifyUserProximity; a distance at or past the limit is put to
        // the listener, and resuming passes despite the distance.
        if (metersApart !in 0f..<limitMeters.toFloat()) {
            notifyValidateError(
                workSession = workSession,
                error = ACWorkSessionProximityException(metersApart.toLong(), limitMeters!!)
            ) { resume -> if (resume) passValidation(workSession) else notifyCancelled(workSession) }
            return
        }

        passValidation(workSession)
    }

    /**
     * Every successful end of the chain passes through here, including failures the listener chose
     * to resume.
     */
    private fun passValidation(workSession: ACWorkSession) {
        notifySuccess(workSession)
    }

    private fun notifySuccess(workSession: ACWorkSession) {
        listener?.success(workSession)
    }

    private fun notifyError(error: ACWorkSessionException) {
        listener?.error(error)
    }

    /**
     * Hands the listener the session, the error and a callback; the chain continues only when the
     * listener invokes that callback, with true to resume or false to cancel.
     */
    private fun notifyValidateError(
        workSession: ACWorkSession,
        error: ACWorkSessionException,
        onActionSelected: SubmitCallback
    ) {
        listener?.validateError(workSession, error, onActionSelected)
    }

    private fun notifyCancelled(workSession: ACWorkSession) {
        listener?.validateCancelled(workSession)
    }

    /**
     * A previous session counts only when it has the same client and service, no conflicting visit
     * ids (a null id on either side is accepted), and an end date; otherwise the result is null.
     */
    private fun minutesSincePreviousSession(session: ACWorkSession, previousSession: ACWorkSession?): Long? {
        if (previousSession == null) return null
        if (previousSession.clientId != session.clientId) return null
        if (previousSession.serviceId != session.serviceId) return null
        if (previousSession.visitId != null && session.visitId != null &&
            previousSession.visitId != session.visitId
        ) return null
        if (previousSession.endDate == null) return null

        val endTime = previousSession.endDate.time
        val nowTime = Date().time
        // Milliseconds since the previous end; an end date later than now gives a negative count,
        // which is below any non-negative repeat interval.
        val diff = (nowTime - endTime)

        // Integer division truncates: 14 minutes 59 seconds since the end gives 14.
        return diff / (60 * 1000)
    }
}
