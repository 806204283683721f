/*
 * Pairs a medication id with its list of RalsaVanDailyRecord entries, which Gson reads under
 * "days" and "medication_id"; both backing fields carry PersistedField, and neither has a default
 * or allows null.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class RalsaVanItem (
    @field:PersistedField @SerializedName(FIELD_DAYS) var days: List<RalsaVanDailyRecord>,
    @field:PersistedField @SerializedName(FIELD_MEDICATION_ID) var medicationId: Int
): BaseModel() {
    companion object  {
        const val FIELD_DAYS = "days"
        const val FIELD_MEDICATION_ID = "medication_id"
    }
}
