/*
 * Gson fills this model from one medication event record. Every constructor parameter has a
 * default, so a key missing from the JSON leaves -1, an empty planned date or null in place. The
 * "_links" object is read into a private permission holder that only the derived canAdminister
 * flag exposes.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class MedicationEvent(
    @PersistedField
    @SerializedName(FIELD_MEDICATION_ID)
    var medicationId: Int = -1,

    @SerializedName(FIELD_EVENT_ID)
    var eventId: String? = null,

    @PersistedField
    @SerializedName(FIELD_EVENT_PLANNED_DATE)
    var eventPlannedDate: String = "",

    @SerializedName(FIELD_EVENT_PLANNED_DATETIME)
    var eventPlannedDatetime: String? = null,

    @SerializedName(FIELD_EVENT_PLANNED_TIMEZONE)
    var eventPlannedTimeZone: String? = null,

    @SerializedName(FIELD_EVENT_STATUS)
    var eventStatus: String? = null,

    @SerializedName(FIELD_EVENT_LINKS)
    private val permission: MedicationEventPermission? = null,

): BaseModel() {

    /**
     * Returns false when the event has no "_links" object, and otherwise depends on whether that
     * object has an "administer" key.
     */
    val canAdminister: Boolean
        get() = permission?.canAdminister ?: false

    companion object {
        const val FIELD_MEDICATION_ID = "medication_id"
        const val FIELD_EVENT_ID = "event_id"
        const val FIELD_EVENT_PLANNED_DATE = "event_planned_date"
        const val FIELD_EVENT_PLANNED_DATETIME = "event_planned_datetime"
        const val FIELD_EVENT_PLANNED_TIMEZONE = "event_planned_timezone"
        const val FIELD_EVENT_STATUS = "event_status"
        /**
         * Unlike the other keys, this one fills the permission field rather than a plain value.
         */
        const val FIELD_EVENT_LINKS = "_links"
    }
}
