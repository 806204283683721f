/*
 * Models the outcomes of a clock-in or clock-out location check as a sealed hierarchy, so a `when`
 * over it must cover every case. Three variants carry a nullable distance, a proximity flag and
 * the user's location, while InvalidReferenceLocation carries the permission type instead.
 */
package app.location

import android.location.Location
import com.draderen.careworkerapp.data_legacy.model.worksession.LocationPermissionType

sealed class ClockInOutState {
    data object Loading : ClockInOutState()
    data object CancelClockInOut : ClockInOutState()
    data class FineLocationNotGranted(val distance: Float?, val isNear: Boolean, val userLocation: Location?) :
        ClockInOutState()

    data object NoLocationPermissionGranted : ClockInOutState()
    data class ContinueClockInOut(val distance: Float?, val isNear: Boolean, val userLocation: Location?) :
        ClockInOutState()

    /**
     * Only this variant defaults userLocation to null.
     */
    data class FineLocationGranted(val distance: Float?, val isNear: Boolean, val userLocation: Location? = null) :
        ClockInOutState()

    data class InvalidReferenceLocation(val permissionType: LocationPermissionType, val userLocation: Location?) :
        ClockInOutState()
}
