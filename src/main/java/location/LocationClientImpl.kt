/*
 * Combines an optional Google Play services client and an optional Android framework client behind
 * one LocationClient. start and stop forward to whichever clients are present. observeLocation and
 * getLocationFor use the Google client when Play services reports available and the Android client
 * otherwise, and fall back to an empty flow when the chosen client is null. getBestLocation
 * queries every source, stores the tagged samples for the samples property, and keeps the best
 * location according to LocationComparator in bestLocation; that value persists across calls, so a
 * later call replaces it only with a location the comparator rates better. The location property
 * returns the result of the most recent getBestLocation call.
 */
package location

import android.content.Context
import android.location.Location
import com.google.android.gms.common.GoogleApiAvailability
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import locationutil.LocationComparator
import location.LocationSettingsChecks
import timber.log.Timber
import logging2.LoggerProvider

class LocationClientImpl(private val context: Context, private val androidClient: AndroidLocationClient?, private val googleClient : GoogleLocationClient?) : LocationClient {
    /**
     * Holds the samples gathered by the most recent getBestLocation call; each call replaces the
     * list rather than adding to it.
     */
    var locationClients = mutableListOf<LocationClient.LocationSample>()
    private var lastLocation: Location? = null
    /**
     * Kept between calls as the comparison baseline in pickBestLocation, so it can outlive the
     * samples that produced it.
     */
    private var bestLocation: Location? = null

    /**
     * Read once on first use, so later changes to the flag do not affect this instance.
     */
    private val tryAgainEnabled: Boolean by lazy { isEnabled(FeatureFlag2.LOCATION_TRY_AGAIN) }

    // 0 is the result code for available Google Play services
    private val isGoogleAvailable: Boolean by lazy { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0 }

    /**
     * Starts as the combined label and is overwritten with a sample's source whenever
     * pickBestLocation accepts a better location.
     */
    override var type: String = "CombinedLocationClient"

    /**
     * Checks that the location requirements are met.
     */
    @Throws(ACAndroidPermissionException::class)
    private fun checkRequirements() {
        // When the settings requirements are not enabled this only logs and returns, so
        // checkPermissions, and any ACAndroidPermissionException it throws, runs only when they
        // are enabled.
        if (!LocationSettingsChecks.areRequirementsEnabled(context)) {
            LoggerProvider.getLogger().log(TAG, "locationRequirementsNotEnabled")
            return
        } else {
            LocationSettingsChecks.checkPermissions(context)
        }
    }

    /**
     * Select the location which is the best (determined by [LocationComparator.isBetter]).
     */
    private fun pickBestLocation(list: List<LocationClient.LocationSample>): Location? {
        // Each sample is compared with the current best rather than with the other samples, so the
        // winner can change several times in one pass. If no sample beats the stored best, the
        // previous bestLocation and type are returned unchanged.
        list.forEach {
            if (LocationComparator.isBetter(it.location, bestLocation, tryAgainEnabled)) {
                bestLocation = it.location
                type = it.source
            }
        }
        return bestLocation
    }


    override val location: Location? get() {
        return lastLocation
    }

    /**
     * Prefers the Google client's last location; the Android client is asked only when the Google
     * client is null or returns null.
     */
    override suspend fun getLastLocation(): Location? = googleClient?.getLastLocation() ?: androidClient?.getLastLocation()
    /**
     * Starts the location clients for updates.
     *
     * @param context The context used to start the clients.
     * @throws ACAndroidPermissionException if the requirements check fails.
     */
    @Throws(ACAndroidPermissionException::class)
    override fun start(context: Context) {
        // Runs before either client starts, so a thrown permission exception leaves both clients
        // unstarted.
        checkRequirements()

        if (googleClient != null) {
            googleClient.start(context)
        } else {
            Timber.i("LocationClientImpl : googleLocationClient is null")
        }

        if (androidClient != null) {
            androidClient.start(context)
        } else {
            Timber.i("LocationClientImpl : androidLocationClient is null")
        }
    }


    override val samples: List<LocationClient.LocationSample> get() = locationClients


    suspend fun getBestLocation(): Location? {

        // Sources are queried one after another in this fixed order, with each suspending call
        // finishing before the next begins. Null results are skipped, so the list holds from zero
        // to eight samples.
        val samples = mutableListOf<LocationClient.LocationSample>()

        googleClient?.getCurrentLocation()?.let { location ->
            samples.add(LocationClient.LocationSample(location, "GOOGLE_CURRENT"))
        }
        androidClient?.getCurrentLocation()?.let { location ->
            samples.add(LocationClient.LocationSample(location, "ANDROID_CURRENT"))
        }
        googleClient?.getLastLocation()?.let { location ->
            samples.add(LocationClient.LocationSample(location, "GOOGLE_LAST_KNOWN"))
        }
        androidClient?.getLastKnownLocationFromProviders()?.let { location ->
            samples.add(LocationClient.LocationSample(location, "ANDROID_LAST_KNOWN"))
        }
        androidClient?.getNetworkLocation()?.let { location ->
            samples.add(LocationClient.LocationSample(location, "ANDROID_NETWORK"))
        }
        androidClient?.getGpsLocation()?.let { location ->
            samples.add(LocationClient.LocationSample(location, "ANDROID_GPS"))
        }
        androidClient?.getFusedLocation()?.let { location ->
            samples.add(LocationClient.LocationSample(location, "ANDROID_FUSED"))
        }
        googleClient?.lastLocation?.let { location ->
            samples.add(LocationClient.LocationSample(location, "GOOGLE_LAST"))
        }

        locationClients = samples
        // With an empty list, pickBestLocation returns the previous bestLocation, so lastLocation
        // can still be non-null.
        lastLocation = pickBestLocation(samples)
        return lastLocation
    }

    override fun observeLocation(): Flow<Location> {
        // Availability is cached on first use, so a later change in Play services state is not
        // picked up. If Google is available but googleClient is null, the result is an empty flow
        // rather than the Android flow.
        return if (isGoogleAvailable) {
            googleClient?.observeLocation()
                ?: emptyFlow()
        } else {
            androidClient?.observeLocation()
                ?: emptyFlow()
        }
    }

    override fun stop(context: Context) {
        if (googleClient != null) {
            googleClient.stop(context)
        } else {
            Timber.i("LocationClientImpl : googleLocationClient is null")
        }

        if (androidClient != null) {
            androidClient.stop(context)
        } else {
            Timber.i("LocationClientImpl : androidLocationClient is null")
        }
    }

    override fun getLocationFor(interval: Int?): Flow<Location> {
        // Uses the same selection rule as observeLocation, and passes interval through unchanged,
        // including null.
        return if (isGoogleAvailable){
            googleClient?.getLocationFor(interval) ?: emptyFlow()
        }
        else
        {
            androidClient?.getLocationFor(interval) ?: emptyFlow()
        }
    }

    companion object {
        /**
         * Tag for logging.
         */
        private const val TAG = "LocationClientImpl"
    }
}
