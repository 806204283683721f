/*
 * Serializable Gson model that holds a map of labels read from the JSON "labels" key.
 */
package com.draderen.careworkerapp.data_legacy.model.velnonor

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACMeta(
        @SerializedName(LABELS)
        val labels: Map<String, String>
) : Serializable {

    companion object {
        const val LABELS = "labels"
    }
}
