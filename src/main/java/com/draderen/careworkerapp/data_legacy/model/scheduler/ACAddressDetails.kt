/*
 * Wraps an optional location read from the location key and exposes it as an Android Location by
 * delegating to ACLocation.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler

import android.location.Location
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class ACAddressDetails(@SerializedName(FIELD_LOCATION) private val location: ACLocation? = null) :
    BaseModel() {

    fun getLocation(): Location? {
        // The ?. call returns null without reaching ACLocation when no location was set.
        return this.location?.getLocation()
    }

    companion object {
        const val FIELD_LOCATION = "location"

        private const val serialVersionUID = 5144464426922256863L
    }
}
