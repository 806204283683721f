/*
 * Wraps the fused location provider behind the LocationClient interface and offers several ways to
 * get a fix. start checks GPS, calls requestPermissions, then reads the cached fix and starts
 * one-minute updates; the shared locationCallback keeps location and lastLocation current until
 * stop removes it. getBestLocation runs a one-shot current fix, a last-known lookup and the stored
 * lastLocation through isBetter, recording samples and type. observeLocation and getLocationFor
 * instead return cold flows that register their own callback per collector and unregister it when
 * collection ends.
 */
package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.careworkerapp.data_legacy.LocationClient.LocationException
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LastLocationRequest
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import locationutil.hasPermission as hasLocationPermission
import locationutil.hasPermission
import locationutil.LocationComparator.isBetter
import locationutil.isGpsEnabled
import locationutil.isNotificationEnabled
import locationutil.ensureForeground as requestPermissions
import logging2.LoggerProvider
import reporting.ErrorReporter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GoogleLocationClient(
    val context: Context
) : LocationClient {

    /**
     * Written by locationCallback and by fetchLastLocation, always together with lastLocation;
     * stays null until a first fix arrives.
     */
    override var location: Location? = null

    /**
     * The flag is read once, on first use by selectBestLocation, and passed to isBetter for every
     * later comparison.
     */
    private val tryAgainEnabled by lazy { isEnabled(FeatureFlag2.LOCATION_TRY_AGAIN) }

    var lastLocation: Location? = null

    /**
     * Overwritten by selectBestLocation with the source label of the chosen sample; it keeps its
     * previous value when no sample is chosen.
     */
    override var type: String = "GoogleLocationClient"

    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context.applicationContext)

    /**
     * Replaced on each getBestLocation call, in the order current, last known, stored last;
     * entries whose lookup gave null are left out.
     */
    override var samples: List<LocationClient.LocationSample> = emptyList()

    private val defaultRequest by lazy {
        // With UPDATE_INTERVAL at 60,000 ms, fixes come about once a minute, never faster, and are
        // not held back longer than one interval.
        LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL.toLong())
            .setMinUpdateIntervalMillis(UPDATE_INTERVAL.toLong())
            .setMaxUpdateDelayMillis(UPDATE_INTERVAL.toLong())
            .build()
    }

    /**
     * A cached fix older than UPDATE_INTERVAL * 2 = 120,000 ms is not returned, so getLastLocation
     * yields null instead.
     */
    private val locationRequest = LastLocationRequest.Builder()
        .setGranularity(Granularity.GRANULARITY_FINE)
        .setMaxUpdateAgeMillis((UPDATE_INTERVAL * 2).toLong())
        .build()

    private val settings by lazy {
        // Used by getCurrentLocation: accepts a cached fix up to 10,000 ms old, otherwise waits up
        // to 120,000 ms for a fresh fine fix.
        CurrentLocationRequest.Builder()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setDurationMillis((UPDATE_INTERVAL * 2).toLong())
            .setGranularity(Granularity.GRANULARITY_FINE)
            .setMaxUpdateAgeMillis(10000L)
            .build()
    }

    /**
     * A single instance is kept so stop can remove the exact callback that fetchLastLocation
     * registered.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationAvailability(availability: LocationAvailability) {
            super.onLocationAvailability(availability)
            if (!availability.isLocationAvailable) {
                LoggerProvider.get().log("GoogleLocationClient", "locationNotAvailable")
            }
            if (availability.isLocationAvailable) {
                LoggerProvider.get().log("GoogleLocationClient", "locationIsAvailable")
            }
        }

        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            // A result without a last fix leaves both fields at their earlier values rather than
            // clearing them.
            result.lastLocation?.let {
                location = it
                lastLocation = it
            }
        }
    }

    /**
     * Runs the two lookups one after the other, so the call can take as long as the settings check
     * plus the two-minute current-fix wait.
     */
    suspend fun getBestLocation(): Location? {
        val locations = mutableListOf<LocationClient.LocationSample>()
        getCurrentLocation()?.let { locations.add(LocationClient.LocationSample(it, "GOOGLE_CURRENT")) }

        getLastLocation()?.let { locations.add(LocationClient.LocationSample(it, "GOOGLE_LAST_KNOWN")) }

        lastLocation?.let { locations.add(LocationClient.LocationSample(it, "GOOGLE_LAST")) }

        samples = locations

        // With no samples the loop never runs and the result is null.
        return selectBestLocation(locations)
    }

    private fun selectBestLocation(
        locations: List<LocationClient.LocationSample>
    ): Location? {
        var best: Location? = null

        // best starts at null, so the first sample is judged against null; type ends as the source
        // of the last sample that replaced best.
        locations.forEach {
            if (isBetter(it.location, best, tryAgainEnabled)) {
                best = it.location
                type = it.source
            }
        }

        return best
    }


    @SuppressLint("MissingPermission")
    override fun observeLocation(): Flow<Location> {
        // Checked once when the flow is built; if either fails, collectors get an empty flow that
        // completes without error.
        return if (context.isGpsEnabled() && context.hasLocationPermission())
             callbackFlow {

                val request =
                    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000)
                        .setWaitForAccurateLocation(false)
                        .build()

                val callback = object : LocationCallback() {
                    override fun onLocationResult(result: LocationResult) {
                        super.onLocationResult(result)
                        // The callback is not a suspending function, so each result is sent from a
                        // coroutine launched in the flow's producer scope.
                        launch {
                            send(result.lastLocation)
                        }
                    }

                    override fun onLocationAvailability(availability: LocationAvailability) {
                        super.onLocationAvailability(availability)
                        // A null marks that location became unavailable; it is not passed on to
                        // collectors, which get only fixes.
                        if (!availability.isLocationAvailable) {
                            launch {
                                send(null)
                            }
                        }
                    }
                }

                // Callbacks arrive on the main looper, so each collector registers its own request
                // here.
                fusedLocationClient.requestLocationUpdates(request, callback, Looper.getMainLooper())

                // Keeps the producer open until the collector cancels, then unregisters this
                // collector's callback.
                awaitClose {
                    fusedLocationClient.removeLocationUpdates(callback)
                }
        }.filterNotNull() else {
            emptyFlow()
        }
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        // Updates start once the lookup completes, whether it succeeds (with or without a cached
        // fix) or fails.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            location?.let {
                // A null cached fix leaves the stored values untouched.
                lastLocation = it
                this.location = it
            }
            fusedLocationClient.requestLocationUpdates(
                defaultRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }.addOnFailureListener {
            fusedLocationClient.requestLocationUpdates(
                defaultRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    override fun stop(context: Context) {
        // Removal is skipped without permission, so the callback registered by fetchLastLocation
        // stays active in that case.
        if (context.hasPermission()) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    @SuppressLint("MissingPermission")
    override fun getLocationFor(minutes: Int?): Flow<Location>{
        return callbackFlow {
            // These checks run when collection starts, not when getLocationFor is called; a failed
            // check ends the flow with LocationException.
            if (!context.hasPermission()) throw LocationException("Missing Permission")
            if (!context.isGpsEnabled()) throw LocationException("GPS Disabled")
            if (!context.isNotificationEnabled(NotificationChannelID)) throw LocationException("Notification Disabled")

            // For example, null gives 5 minutes, so interval is 5 * 60 * 1000L = 300,000 ms; the
            // Long literal keeps the product in Long arithmetic.
            val minute = minutes ?: 5
            val interval = minute * 60 * 1000L
            // Unlike observeLocation, this request waits for an accurate fix before delivering the
            // first one.
            val request =
                LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval)
                    .setWaitForAccurateLocation(true)
                    .build()

            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    super.onLocationResult(result)
                    launch {
                        send(result.lastLocation)
                    }
                }

                override fun onLocationAvailability(availability: LocationAvailability) {
                    super.onLocationAvailability(availability)
                    if (!availability.isLocationAvailable) {
                        launch {
                            send(null)
                        }
                    }
                }
            }

            fusedLocationClient.requestLocationUpdates(request, callback, Looper.getMainLooper())

            awaitClose {
                fusedLocationClient.removeLocationUpdates(callback)
            }
        }.filterNotNull()

    }

    /**
     * First asks the settings client whether location is enabled for a five-minute high-accuracy
     * request, and only then requests a single fresh fix with settings. Every branch resumes the
     * continuation exactly once, with a fix or null, and suspendCoroutine does not react to
     * cancellation while it waits.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(

    ): Location? = suspendCoroutine { cont ->
        val request = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            300_000L
        )
            .setMinUpdateIntervalMillis(300_000L)
            .build()

        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(request).build()

        val client = LocationServices.getSettingsClient(context.applicationContext)

        val locationSettingsTask = client.checkLocationSettings(locationSettingsRequest)

        locationSettingsTask.addOnSuccessListener { response ->
            val states = response.locationSettingsStates
            if (states != null) {
                if (states.isLocationPresent) {
                    fusedLocationClient
                        .getCurrentLocation(settings, null)
                        .addOnSuccessListener {
                            // The provider may deliver null here when no fix is found within the
                            // two-minute duration.
                            cont.resume(it)
                        }.addOnFailureListener { exception ->
                            cont.resume(null)
                            LoggerProvider.get().log(
                                "GoogleLocationClient",
                                "Failed to get current location: ${exception?.message}"
                            )
                        }
                } else {
                    cont.resume(null)
                }
            } else {
                cont.resume(null)
            }
        }
        // A failed settings check, for example when location is switched off, also yields null
        // rather than an exception.
        locationSettingsTask.addOnFailureListener { _ ->
            cont.resume(null)
        }
    }


    @SuppressLint("MissingPermission")
    override suspend fun getLastLocation(): Location? = suspendCoroutine { continuation ->
        fusedLocationClient.getLastLocation(locationRequest)
            .addOnSuccessListener { location -> continuation.resume(location) }
            .addOnFailureListener { exception ->
                continuation.resume(null)
                // Unlike getCurrentLocation, which only logs, a failed lookup here is sent to
                // ErrorReporter; callers see only null either way.
                ErrorReporter.report("Failed to get last known location: ${exception.message}")
            }
    }

    /**
     * The annotation declares this exception, which can only come from requestPermissions.
     */
    @Throws(ACAndroidPermissionException::class)
    override fun start(context: Context) {
        // Check for requirements on starting up
        if (!context.isGpsEnabled()) {
            LoggerProvider.get().log("GoogleLocationClient", "locationRequirementsNotEnabled")
            // Without GPS the method returns before permissions are requested or updates started,
            // so location keeps its old value.
            return
        }

        // Request the location permissions
        context.requestPermissions()

        // Must follow the permission request, because fetchLastLocation calls the fused client
        // without its own permission check.
        fetchLastLocation()
    }

    companion object {
        /**
         * Stored as Int milliseconds; doubled values such as 120,000 still fit before the toLong
         * conversions above.
         */
        private const val UPDATE_INTERVAL = 60000
        /**
         * Only getLocationFor checks that notifications on this channel are enabled.
         */
        private const val NotificationChannelID = "location_service_channel_id"
    }

}
