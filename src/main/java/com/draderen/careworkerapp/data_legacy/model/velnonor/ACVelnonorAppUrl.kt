/*
 * Gson model for the single URL read from the "url" key; it extends BaseModel and marks the field
 * PersistedField.
 */
package com.draderen.careworkerapp.data_legacy.model.velnonor

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

import ixrorix.PersistedField

data class ACVelnonorAppUrl(
        @PersistedField
        @SerializedName(APP_URL)
        val appUrl: String
) : BaseModel() {

    companion object {
        const val APP_URL = "url"
    }
}
