/*
 * Location-tracking settings that Gson maps from JSON keys such as accuracy_meters and
 * polling_frequency. The fields are marked PersistedField. The initializers set an empty id, zero
 * accuracy and rollup, and 15 for both frequencies.
 */
package com.draderen.careworkerapp.data_legacy.model.location

import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

class LocationConfig {

    @SerializedName(FIELD_ID)
    @PersistedField
    val id: String = ""

    @SerializedName(FIELD_ACCURACY_METERS)
    @PersistedField
    var accuracy: Int = 0

    @SerializedName(FIELD_ROLLUP_METERS)
    @PersistedField
    var rollup: Int = 0


    /**
     * The default of 15 applies when nothing overwrites it. This code gives no time unit.
     */
    @SerializedName(FIELD_POLLING_FREQ)
    @PersistedField
    val pollingFrequency: Int = 15

    @SerializedName(FIELD_UPLOAD_FREQ)
    @PersistedField
    val uploadFrequency: Int = 15



    companion object {
        const val FIELD_ID = "id"
        const val FIELD_ACCURACY_METERS = "accuracy_meters"
        const val FIELD_ROLLUP_METERS = "rollup_value_meters"
        const val FIELD_POLLING_FREQ = "polling_frequency"
        const val FIELD_UPLOAD_FREQ = "upload_frequency"
    }

}
