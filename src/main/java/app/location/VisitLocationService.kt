/*
 * Implements LocationSource using runtime permission checks and a LocationClient. reportLocation
 * compares the client's last device location with the given location, measures the distance in
 * metres, and marks it near when it falls within the threshold.
 */
package app.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.draderen.careworkerapp.data_legacy.LocationClient
import kotlinx.coroutines.flow.Flow

internal class VisitLocationService(
    private val context: Context,
    private val locationClient: LocationClient
) :
    LocationSource {

    override fun isLocationEnabled(): Boolean {
        val permission = android.Manifest.permission.ACCESS_COARSE_LOCATION

        val p = ContextCompat.checkSelfPermission(context, permission)
        return p == PackageManager.PERMISSION_GRANTED
    }

    override fun hasLocationPermission(): Boolean {
        val permission = android.Manifest.permission.ACCESS_FINE_LOCATION
        val p = ContextCompat.checkSelfPermission(context, permission)
        return p == PackageManager.PERMISSION_GRANTED

    }

    override suspend fun getLocationUpdates(): Flow<Location> {
        return locationClient.observeLocation()
    }

    override suspend fun reportLocation(
        lastKnownLocation: Location?,
        distanceFlag: Long,
    ): ProximityData? {
        // This is the device location, and every result returns it as userLocation.
        val refLocation = locationClient.getLastLocation()

        // With no location to compare against, the device location is returned with zero distance
        // and not near.
        if (lastKnownLocation == null) {
            return ProximityData(
                isNear = false,
                distance = 0.0f,
                userLocation = refLocation
            )
        }

        refLocation?.let {

            val distance = refLocation.distanceTo(lastKnownLocation)
            // Near includes equality: 120.5 m against a threshold of 150 is near, and so is
            // exactly 150.
            val isNear = (distance.compareTo(distanceFlag) <= 0)

            return ProximityData(
                isNear = isNear,
                distance = distance,
                userLocation = refLocation
            )
        }

        // Reached only when the client has no device location.
        return null
    }
}
