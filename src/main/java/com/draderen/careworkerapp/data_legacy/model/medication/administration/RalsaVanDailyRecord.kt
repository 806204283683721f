package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * One day's medication administrations and events, each split into planned and unplanned lists,
 * which default to empty when a constructor call omits them.
 */
data class RalsaVanDailyRecord(
        @SerializedName(FIELD_DATE)
        @field:PersistedField
        var date: String,

        @SerializedName(FIELD_PLANNED_ADMINS)
        @field:PersistedField
        var plannedAdmins: List<RalsaVan> = emptyList(),

        @SerializedName(FIELD_UNPLANNED_ADMINS)
        @field:PersistedField
        var unplannedAdmins: List<RalsaVan> = emptyList(),

        @SerializedName(FIELD_PLANNED_EVENTS)
        @field:PersistedField
        var plannedEvents: List<MedicationEvent> = emptyList(),

        @SerializedName(FIELD_UNPLANNED_EVENTS)
        @field:PersistedField
        var unplannedEvents: List<MedicationEvent> = emptyList()
): BaseModel() {
    companion object {
        const val FIELD_DATE = "date"
        const val FIELD_PLANNED_ADMINS = "planned_admins"
        const val FIELD_UNPLANNED_ADMINS = "unplanned_admins"
        const val FIELD_PLANNED_EVENTS = "planned_events"
        const val FIELD_UNPLANNED_EVENTS = "unplanned_events"
    }
}
