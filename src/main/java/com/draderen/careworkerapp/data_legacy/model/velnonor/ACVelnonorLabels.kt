package com.draderen.careworkerapp.data_legacy.model.velnonor

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACVelnonorLabels(
        @SerializedName(LABEL_EN)
        val labelEn: String,
        @SerializedName(LABEL_FR)
        val labelFr: String
) : Serializable {

    /**
     * Same "en" and "fr" keys as the app names in ACVelnonorApps.
     */
    companion object {
        const val LABEL_EN = "en"
        const val LABEL_FR = "fr"
    }
}
