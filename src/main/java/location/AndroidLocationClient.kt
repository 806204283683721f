/*
 * Gathers Android location fixes from the platform LocationManager and ranks them with
 * LocationComparator. getBestLocation collects candidates from several sources: a fresh one-shot
 * request per enabled provider, the last-known fixes, and the latest GPS, network and fused fixes
 * that onLocationChanged caches. It stores these candidates as samples and returns the best one,
 * recording its source label in type. start registers this object for periodic updates on each
 * enabled provider in providerNames, and stop removes it. observeLocation and getLocationFor
 * instead give each collector its own listener, which is removed when collection ends.
 */
package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import locationutil.LocationComparator
import locationutil.ensureForeground
import locationutil.hasPermission
import locationutil.isGpsEnabled
import locationutil.isNotificationEnabled
import timber.log.Timber
import logging2.LoggerProvider

@SuppressLint("MissingPermission")
public class AndroidLocationClient
(
    private val appContext: Context,
    private val locationManager: LocationManager,
) : LocationClient, LocationListenerCompat {
    // Read once on first use, so a flag change is not seen for the rest of this instance's life.
    private val retryEnabledLazy = lazy { isEnabled(FeatureFlag2.LOCATION_TRY_AGAIN) }
    private val retryEnabled: Boolean
        get() = retryEnabledLazy.value

    private val bestProviderLazy = lazy {
        val criteria = Criteria().apply {
            powerRequirement = Criteria.POWER_HIGH
            accuracy = Criteria.ACCURACY_FINE
        }
        locationManager.getBestProvider(criteria, true)
    }

    // The next three fields are filled only by onLocationChanged, one per provider name, and keep
    // the newest fix for each.
    private var gpsLocation: Location? = null
    private var networkLocation: Location? = null
    private var fusedLocation: Location? = null
    private var lastLocation: Location? = null
    // Written by getBestLocation, so samples stays empty until the first call completes.
    private var locationList: List<LocationClient.LocationSample>? = null
    // Overwritten by pickBestLocation with the source label of the winning sample; an empty sample
    // list leaves the previous value.
    override var type: String = "AndroidLocationClient"

    // Linear scan in list order: the first sample is compared against null, and each later one
    // replaces it only if isBetter says so. For samples [A, B] where B beats A, the result is B
    // and type becomes B's source.
    private fun pickBestLocation(list: List<LocationClient.LocationSample>): Location? {
        var best: Location? = null
        list.forEach {
            if (LocationComparator.isBetter(it.location, best, retryEnabled)) {
                best = it.location
                type= it.source
            }
        }
        return best
    }

    override val samples: List<LocationClient.LocationSample>
        get() = locationList.orEmpty()

    // Sources are queried one after another in this order, which is also the order
    // pickBestLocation sees them. The first call alone can wait up to 5 s per provider.
    suspend fun getBestLocation(): Location? {
        val samples = mutableListOf<LocationClient.LocationSample>()

        getCurrentLocation()?.let { samples += LocationClient.LocationSample(it, "ANDROID_CURRENT") }
        getLastKnownLocationFromProviders()?.let {
            samples += LocationClient.LocationSample(
                it,
                "ANDROID_LAST_KNOWN"
            )
        }
        getNetworkLocation()?.let { samples += LocationClient.LocationSample(it, "ANDROID_NETWORK") }
        getGpsLocation()?.let { samples += LocationClient.LocationSample(it, "ANDROID_GPS") }
        getFusedLocation()?.let { samples += LocationClient.LocationSample(it, "ANDROID_FUSED") }

        // Stored before picking, so samples reflects this call even when every source returned
        // null and the list is empty.
        setLocationList(samples)

        return pickBestLocation(samples)
    }


    // Updates arrive at most every 10 s and only after 2 m of movement. No Looper is passed, so
    // delivery uses the Looper of the collecting thread.
    override fun observeLocation(): Flow<Location> = callbackFlow {
        val listener = LocationListenerCompat { location -> trySend(location) }

        // The provider is chosen once when collection starts and is not re-evaluated while the
        // flow runs.
        val provider = findBestProvider()
        locationManager.requestLocationUpdates(
            provider,
            10_000L,
            2f,
            listener
        )

        awaitClose {
            locationManager.removeUpdates(listener)
        }
    }

    // Every fix, whichever listener delivered it, becomes lastLocation; only the three known
    // provider names are also cached separately.
    override fun onLocationChanged(location: Location) {
        if (location.provider == LocationManager.GPS_PROVIDER)
            gpsLocation = location
        if (location.provider == LocationManager.NETWORK_PROVIDER)
            networkLocation = location
        if (location.provider == LocationManager.FUSED_PROVIDER)
            fusedLocation = location
        setLastLocation(location)
    }

    // Both this property and getLastLocation return the cached fix without starting any new
    // request.
    override val location: Location? get() {
        return lastLocation
    }

    override suspend fun getLastLocation(): Location? = lastLocation

    @SuppressLint("MissingPermission")
    @Throws(ACAndroidPermissionException::class)
    override fun start(context: Context) {
        // Returns silently without registering anything when GPS is off; the requirement is only
        // logged.
        if (!context.isGpsEnabled()) {
            LoggerProvider.getLogger().log("AndroidLocationClient", "locationRequirementsNotEnabled")
            return
        }
        context.ensureForeground()
        requestProviderUpdates()
    }

    // Registers this object as listener for each enabled provider in providerNames, at a 60 s
    // interval with no minimum distance, so fixes flow into onLocationChanged. Because the catch
    // wraps the whole loop, an IllegalArgumentException for one provider skips the providers after
    // it.
    private fun requestProviderUpdates() {
        try {
            for ((_, value) in providerNames) {
                if (locationManager.getProviders(true).contains(value)) {
                    locationManager.requestLocationUpdates(
                        value,
                        60_000L,
                        0f,
                        this@AndroidLocationClient
                    )
                }
            }
        } catch (e: IllegalArgumentException) {
            Timber.tag("AndroidLocationClient").i(e, "Error requesting updates")
        }
    }

    override fun stop(context: Context) {
        // Removal happens only when permission is held, and it removes just the listener that
        // start registered, not the listeners owned by the flows.
        if (context.hasPermission()) {
            locationManager.removeUpdates(this)
        }
    }

    @SuppressLint("MissingPermission")
    override fun getLocationFor(minutes: Int?): Flow<Location> = callbackFlow {
        // The checks run in this order when collection starts. An exception thrown here fails the
        // flow for the collector.
        if (!appContext.hasPermission()) throw LocationClient.LocationException("Missing Permission")
        if (!appContext.isGpsEnabled()) throw LocationClient.LocationException("GPS Disabled")
        if (!appContext.isNotificationEnabled("location_service_channel_id")) {
            throw LocationClient.LocationException("Notification Disabled")
        }

        // minutes = 5 gives 5 × 60 × 1000 = 300000 ms; null falls back to 60000 ms.
        val intervalMs = minutes?.let { it * 60 * 1000L } ?: 60_000L
        val provider = findBestProvider()
        // Forwarding to onLocationChanged keeps the per-provider caches and lastLocation current
        // while this flow is collected.
        val listener = LocationListenerCompat { location ->
            onLocationChanged(location)
            trySend(location)
        }
        // The collector may run on a thread without a Looper (LocationService collects on
        // Dispatchers.Default), so the updates are delivered on the main looper.
        locationManager.requestLocationUpdates(
            provider,
            intervalMs,
            10f,
            listener,
            android.os.Looper.getMainLooper()
        )
        awaitClose {
            locationManager.removeUpdates(listener)
        }
    }

    // From API R onward this makes a one-shot request, with the callback run on callbackExecutor;
    // below R it returns the last-known fix. A null provider falls back to findBestProvider, and
    // any exception resumes with null.
    @SuppressLint("MissingPermission")
    suspend fun getLocationFromProvider(provider: String?): Location? =
        suspendCancellableCoroutine { cont ->
            val cancellationSignal = CancellationSignal()
            // Cancelling the coroutine, for example by the timeout in getCurrentLocation, also
            // cancels the platform request.
            cont.invokeOnCancellation { cancellationSignal.cancel() }

            val prov = provider ?: findBestProvider()

            runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    LocationManagerCompat.getCurrentLocation(
                        locationManager,
                        prov,
                        cancellationSignal,
                        callbackExecutor,
                        LocationCallbackAdapter(cont)
                    )
                } else {
                    val loc = locationManager.getLastKnownLocation(prov)
                    if (cont.isActive) cont.resume(loc)
                }
            }.onFailure {
                if (cont.isActive) cont.resume(null)
            }
        }

    // The isActive check prevents resuming after cancellation. A null location means the provider
    // had no fix.
    private class LocationCallbackAdapter(
        private val cont: CancellableContinuation<Location?>
    ) : Consumer<Location?> {
        override fun accept(location: Location?) {
            if (cont.isActive) cont.resume(location)
        }
    }

    companion object{
        /**
         * A single thread is shared by every instance, so current-location callbacks run one at a
         * time.
         */
        private val callbackExecutor = Executors.newSingleThreadExecutor()

        /**
         * The "fused" entry is included only from API S onward; the shown code uses only the
         * values and ignores the keys.
         */
        private val providerNames =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mapOf(
                    "GPS" to LocationManager.GPS_PROVIDER,
                    "FUSED" to "fused",
                    "NETWORK" to LocationManager.NETWORK_PROVIDER
                )
            } else {
                mapOf(
                    "GPS" to LocationManager.GPS_PROVIDER,
                    "NETWORK" to LocationManager.NETWORK_PROVIDER
                )
            }
    }

    //These provider are chosen based on permission
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(): Location? {
        // Only enabled providers that appear in providerNames are queried, each in turn with a 5 s
        // cap, so three providers can take up to 15 s. Timeouts and null results are both dropped
        // by mapNotNull.
        val locations = locationManager.getProviders(true)
            .filter { it in providerNames.values }
            .mapNotNull { provider ->
                withTimeoutOrNull(5_000L) {
                    getLocationFromProvider(provider)
                }
            }

        // Uses the same comparator as pickBestLocation but does not update type.
        var best: Location? = null
        locations.forEach {
            if (LocationComparator.isBetter(it, best, retryEnabled)) {
                best = it
            }
        }

        Timber.i("Best location (Android client): ${best?.provider}")
        return best
    }

    // Unlike getCurrentLocation, this covers every enabled provider. A SecurityException on one
    // provider is logged and the best fix found so far is kept.
    suspend fun getLastKnownLocationFromProviders(): Location? = locationManager
        .getProviders(true)
        .fold<String, Location?>(null) { best, provider ->
            try {
                val loc = locationManager.getLastKnownLocation(provider)
                if (loc != null) {
                    if (LocationComparator.isBetter(loc, best, retryEnabled)) {
                        return@fold loc
                    }
                }
            } catch (e: SecurityException) {
                Timber.w(e, "AndroidLocationClient Permissions not granted for provider: $provider")
            }
            best
        }

    // Asks for an enabled provider with fine accuracy and high power use. If none matches, it
    // takes the first enabled provider, and it returns an empty string when no provider is
    // enabled.
    private fun findBestProvider(): String {
        val criteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
            powerRequirement = Criteria.POWER_HIGH
        }

        var bestProvider = locationManager.getBestProvider(criteria, true).orEmpty()
        if (bestProvider.isEmpty())
            locationManager.getProviders(true).getOrNull(0)?.let { bestProvider = it }
        return bestProvider
    }

    fun getNetworkLocation(): Location? {
        return networkLocation
    }

    fun getGpsLocation(): Location? {
        return gpsLocation
    }

    fun getFusedLocation(): Location? {
        return fusedLocation
    }

    // Called from onLocationChanged with each new fix; any caller can also overwrite or clear the
    // cached value.
    fun setLastLocation(location: Location?) {
        lastLocation = location
    }

    fun setLocationList(list: List<LocationClient.LocationSample>?) {
        this.locationList = list
    }
}
