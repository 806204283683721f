/*
 * Holds the map visibility flag and address points; the defaults hide the map and mark nothing.
 */
package app.clockinout

import app.map.AddressPoint

data class MapState(
    val showMap: Boolean = false,
    val points: List<AddressPoint> = emptyList()
)
