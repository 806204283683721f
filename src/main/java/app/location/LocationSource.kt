package app.location

import android.location.Location
import kotlinx.coroutines.flow.Flow

/**
 * The device location as the clock-in/out checks see it: which permissions are granted, the
 * stream of location updates, and the distance of the device from a reference location.
 */
interface LocationSource {

    /** True when coarse location access is granted. */
    fun isLocationEnabled(): Boolean

    /** True when fine location access is granted. */
    fun hasLocationPermission(): Boolean

    suspend fun getLocationUpdates(): Flow<Location>

    /**
     * Proximity of the device to [lastKnownLocation] against the limit [distanceFlag]; null when
     * the device has no last location.
     */
    suspend fun reportLocation(lastKnownLocation: Location?, distanceFlag: Long): ProximityData?
}
