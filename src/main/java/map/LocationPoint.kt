package map

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * The location's coordinates as a map point.
 */
fun Location.toPoint(): LatLng = LatLng(latitude, longitude)
