/*
 * Turns the current location permission and a reference location into a ClockInOutState for
 * clocking in or out. The permission level is read first; the source's reportLocation then
 * supplies distance, nearness and the device location, and the matching state is built from these.
 * Location updates are handed straight through from the source.
 */
package app.location

import android.location.Location
import com.draderen.careworkerapp.data_legacy.model.worksession.LocationPermissionType
import kotlinx.coroutines.flow.Flow

class LocationUseCase(
    private val locationService: LocationSource
) {
    /**
     * distanceFlag is the nearness threshold passed on to the source. The permission type is read
     * before any location work, so even the no-reference case carries it.
     */
    suspend fun getLocationStatus(
        lastKnownLocation: Location?,
        distanceFlag: Long
    ): ClockInOutState {
        val permType = getLocationPermissionType()

        // With no reference location, the source is still asked so that the state can carry the
        // device location.
        if (lastKnownLocation == null) {
            val proximityData = locationService.reportLocation(null, distanceFlag)
            return ClockInOutState.InvalidReferenceLocation(
                permType,
                proximityData?.userLocation
            )
        }

        if (permType == LocationPermissionType.FINE) {
            val proximityData = locationService.reportLocation(lastKnownLocation, distanceFlag)
            // A null result from the source here gives a state with no distance and not near.
            if (proximityData == null) {
                return ClockInOutState.FineLocationGranted(null, false)
            }
            return ClockInOutState.FineLocationGranted(
                proximityData.distance,
                proximityData.isNear,
                proximityData.userLocation
            )
        }

        if (permType == LocationPermissionType.COURSE) {
            val proximityData = locationService.reportLocation(lastKnownLocation, distanceFlag)
            // A missing result gives a null distance and not near.
            return ClockInOutState.FineLocationNotGranted(
                proximityData?.distance,
                proximityData?.isNear == true,
                proximityData?.userLocation
            )
        }

        // Reached only when neither permission check passes.
        return ClockInOutState.NoLocationPermissionGranted
    }

    suspend fun getLastLocation(): Flow<Location> {
        return locationService.getLocationUpdates()
    }

     /**
      * Fine permission takes priority. With VisitLocationService, isLocationEnabled checks the
      * coarse permission, so coarse alone gives COURSE.
      */
     fun getLocationPermissionType(): LocationPermissionType {
        return if (locationService.hasLocationPermission()) {
            LocationPermissionType.FINE
        } else if (locationService.isLocationEnabled()) {
            LocationPermissionType.COURSE
        } else {
            LocationPermissionType.NONE
        }
    }
}
