package app.map

import android.location.Location

/**
 * The address point's coordinates as a Location, the reference that distances are measured
 * against.
 */
fun addressPointToLocation(addressPoint: AddressPoint): Location {
    val location = Location("")
    location.latitude = addressPoint.point.latitude
    location.longitude = addressPoint.point.longitude
    return location
}
