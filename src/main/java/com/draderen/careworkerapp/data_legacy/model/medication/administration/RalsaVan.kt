/*
 * Holds one medication administration record that Gson reads from and writes to JSON, with each
 * property bound to a snake_case key by its SerializedName annotation. The permission block
 * arrives under the "_links" key and stays private, so callers see it only through canUpdate. The
 * companion's FIELD_ constants repeat the same key strings, so a renamed key has to change in both
 * places. Whether a record belongs to a planned event depends on eventId alone.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Building this with no arguments gives id and medicationId of -1, empty status, dosage, dosage
 * unit and creation time, createUserId of -1 and an empty sites list, while the other properties
 * start as null; only some properties carry the PersistedField marker.
 */
data class RalsaVan (
	@PersistedField
	@SerializedName("id")
	var id: Int? = -1,

	@PersistedField
	@SerializedName("medication_id")
	var medicationId: Int = -1,

	@SerializedName("administered_at")
	var administeredAt: String? = null,

	@SerializedName("administer_user_id")
	var administerUserId: Int? = null,

	@PersistedField
	@SerializedName("status")
	var status: String = "",

	@SerializedName("status_reason")
	var statusReason: String? = null,

	@SerializedName("status_custom_reason")
	var statusCustomReason: String? = null,

	@PersistedField
	@SerializedName("dosage")
	var dosage: String? = "",

	@PersistedField
	@SerializedName("dosage_unit")
	var dosageUnit: String = "",

	@PersistedField
	@SerializedName("sites")
	var sites: List<String>? = emptyList(),

	@SerializedName("comment")
	var comment: String? = null,

	@PersistedField
	@SerializedName("created_at")
	var createdAt: String = "",

	@PersistedField
	@SerializedName("create_user_id")
	var createUserId: Int = -1,

	@SerializedName("updated_at")
	var updatedAt: String? = null,

	@SerializedName("update_user_id")
	var updateUserId: Int? = null,

	@SerializedName("unplanned_administration_reason")
	var unplannedAdministrationReason: String? = null,

	@SerializedName("event_id")
	var eventId: String? = null,

	@SerializedName("event_planned_date")
	var eventPlannedDate: String? = null,

	@SerializedName("event_planned_datetime")
	var eventPlannedDatetime: String? = null,

	@SerializedName("event_planned_timezone")
	var eventPlannedTimezone: String? = null,

	@SerializedName("event_status")
	var eventStatus: String? = null,

	@SerializedName("_links")
	private val permission: MedicationEventPermission? = null

): BaseModel() {
	// Returns false when the _links block is absent or does not give a true canUpdate, so a
	// missing permission never allows an update.
	val canUpdate: Boolean
		get() = permission?.canUpdate ?: false
	companion object {
		const val FIELD_ID = "id"
		const val FIELD_MEDICATION_ID = "medication_id"
		const val FIELD_ADMINISTERED_AT = "administered_at"
		const val FIELD_ADMINISTER_USER_ID = "administer_user_id"
		const val FIELD_STATUS = "status"
		const val FIELD_STATUS_REASON = "status_reason"
		const val FIELD_STATUS_CUSTOM_REASON = "status_custom_reason"
		const val FIELD_DOSAGE = "dosage"
		const val FIELD_DOSAGE_UNIT = "dosage_unit"
		const val FIELD_SITES = "sites"
		const val FIELD_COMMENT = "comment"
		const val FIELD_CREATED_AT = "created_at"
		const val FIELD_CREATE_USER_ID = "create_user_id"
		const val FIELD_UPDATED_AT = "updated_at"
		const val FIELD_UPDATE_USER_ID = "update_user_id"
		const val FIELD_UNPLANNED_ADMINISTRATION_REASON = "unplanned_administration_reason"
		const val FIELD_EVENT_ID = "event_id"
		const val FIELD_EVENT_PLANNED_DATE = "event_planned_date"
		const val FIELD_EVENT_PLANNED_DATETIME = "event_planned_datetime"
		const val FIELD_EVENT_PLANNED_TIMEZONE = "event_planned_timezone"
		const val FIELD_EVENT_STATUS = "event_status"
	}

    // Planned means eventId is neither null nor empty: an eventId of null or "" returns false and
    // "42" returns true, whatever the event planned date fields hold.
    fun isPlannedAdministration(): Boolean {
        return !eventId.isNullOrEmpty()
    }

}
