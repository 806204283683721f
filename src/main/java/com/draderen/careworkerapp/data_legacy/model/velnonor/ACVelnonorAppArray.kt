/*
 * Gson model for one app entry, holding its uuid and its English and French names. It extends
 * BaseModel, and each constructor field is marked PersistedField as well as bound to a JSON key
 * through the constants below.
 */
package com.draderen.careworkerapp.data_legacy.model.velnonor

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

import ixrorix.PersistedField

data class ACVelnonorAppArray(
    @PersistedField
    @SerializedName(APP_UUID)
    val appUuid: String,
    @PersistedField
    @SerializedName(APP_NAME_EN)
    val appNameEn: String,
    @PersistedField
    @SerializedName(APP_NAME_FR)
    val appNameFr: String
) : BaseModel() {

    companion object {
        /**
         * Gson JSON keys; unlike ACVelnonorApps, app names here come from name_en and name_fr.
         */
        const val APP_UUID = "uuid"
        const val APP_NAME_EN = "name_en"
        const val APP_NAME_FR = "name_fr"
    }
}
