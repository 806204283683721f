/*
 * Result of one distance check against a threshold.
 */
package app.location

import android.location.Location

data class ProximityData(
    val isNear: Boolean,
    val distance: Float,
    val userLocation: Location?,
)
