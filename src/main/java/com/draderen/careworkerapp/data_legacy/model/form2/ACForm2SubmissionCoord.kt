/*
 * Holds one location reading for a form submission, read and written as JSON by Gson; latitude and
 * longitude are required, while accuracy and measurement time default to null.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ACForm2SubmissionCoord(
    @SerializedName(FIELD_LATITUDE)
    val latitude: Double,
    @SerializedName(FIELD_LONGITUDE)
    val longitude: Double,
    @SerializedName(FIELD_ACCURACY)
    val accuracy: Float? = null,
    @SerializedName(FIELD_MEASURED_AT)
    val measuredAt: Date? = null,
) : BaseModel() {
    /**
     * These public constants are the JSON keys that the annotations above use.
     */
    companion object {
        const val FIELD_LATITUDE = "lat"
        const val FIELD_LONGITUDE = "lng"
        const val FIELD_ACCURACY = "accuracy"
        const val FIELD_MEASURED_AT = "measured_at"
    }
}
