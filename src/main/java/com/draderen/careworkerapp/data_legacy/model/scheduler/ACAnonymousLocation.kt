/*
 * Holds a latitude, longitude and radius, all received as strings under the keys lat, lng and
 * radius, and converts each to a number only when it is read, parsing again on every access.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import com.draderen.core.util.StringUtils2

data class ACAnonymousLocation(
    @field:SerializedName(
        FIELD_LATITUDE
    ) private val _latitude: String,
    @field:SerializedName(FIELD_LONGITUDE) private val _longitude: String,
    @field:SerializedName(
        FIELD_RADIUS
    ) private val _radius: String
) : BaseModel() {

    val latitude: Double
        get() = _latitude.toDouble()

    val longitude: Double
        get() = _longitude.toDouble()

    /**
     * Unlike the coordinates, this goes through StringUtils2 and gives a nullable Int rather than
     * throwing here.
     */
    val radius: Int?
        get() = StringUtils2.toInteger(_radius)


    companion object {
        private const val serialVersionUID = -8190082718908454148L
        const val FIELD_LATITUDE = "lat"
        const val FIELD_LONGITUDE = "lng"
        const val FIELD_RADIUS = "radius"
    }
}
