/*
 * Wraps the vitals metadata list for Gson and persistence, and FIELD_METADATA matches the
 * serialized and persisted field name.
 */
package com.draderen.careworkerapp.data_legacy.model.vitals

import com.google.gson.annotations.SerializedName

import ixrorix.PersistedField

import java.io.Serializable

data class VitalsResponse(
    @SerializedName("metadata")
    @PersistedField
    val metadata: List<ACVitalMetadata>? = null
) : Serializable {
    companion object {
        const val FIELD_METADATA = "metadata"
    }
}
