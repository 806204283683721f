/*
 * Pairs a map coordinate with an optional address text, and compares, hashes and prints instances
 * by both values, so equal points with equal addresses match in sets and maps.
 */
package app.map

import com.google.android.gms.maps.model.LatLng

class AddressPoint(val point: LatLng, val address: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressPoint) return false

        if (point != other.point) return false
        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        var result = point.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "AddressPoint(point=$point, address=$address)"
}
