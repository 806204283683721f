/*
 * Carries a set of optional query filters as mutable properties that Gson serializes under
 * snake_case names. Its setters turn LocalDate values and a sort direction into the strings those
 * properties hold. toMap exposes the same values under the same keys, so a caller can build the
 * filter, adjust it through the setters and then read it as a map. Both date bounds start at the
 * current day when an instance is created.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.draderen.core.util.DateUtil
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.util.Date

/**
 * Every property is a var with a default, so an instance can be built with only the fields a
 * request needs; as a data class, equality and copy cover all nineteen constructor properties.
 */
data class RalsaVanFilter(
    @SerializedName(FIELD_MEDICATION_ID) var medicationId: Int? = null,
    @SerializedName(FIELD_SINCE) var since: String? = DateUtil.formatIsoDate(Date()),
    @SerializedName(FIELD_UNTIL) var until: String = DateUtil.formatIsoDate(Date()),
    @SerializedName(FIELD_STATUS) var status: String? = null,
    @SerializedName(FIELD_INCLUDE) var include: List<String>? = null,
    @SerializedName(FIELD_CURRENT_MEDICATION_STATUS) var currentMedicationStatus: String? = null,
    @SerializedName(FIELD_ROUTE) var route: String? = null,
    @SerializedName(FIELD_INFUSIONS) var infusions: String? = null,
    @SerializedName(FIELD_START_TIME) var startTime: String? = null,
    @SerializedName(FIELD_END_TIME) var endTime: String? = null,
    @SerializedName(FIELD_PLANNED) var planned: Boolean? = null,
    @SerializedName(FIELD_PLANNED_ADMINS) var plannedAdmins: Boolean? = null,
    @SerializedName(FIELD_UNPLANNED_ADMINS) var unplannedAdmins: Boolean? = null,
    @SerializedName(FIELD_PLANNED_EVENTS) var plannedEvents: Boolean? = null,
    @SerializedName(FIELD_UNPLANNED_EVENTS) var unplannedEvents: Boolean? = null,
    @SerializedName(FIELD_PRN) var prn: Boolean? = null,
    @SerializedName(FIELD_ASSISTED) var assisted: Boolean? = null,
    @SerializedName(FIELD_SORT_ORDER) var sortOrder: String? = null,
    @SerializedName(FIELD_SORT_BY) var sortBy: String? = null
) : BaseModel() {

    /**
     * Takes a non-null Int, so this cannot clear the id; assigning null to the property directly
     * does.
     */
    fun setMedicationId(medicationId: Int): Unit {
        this.medicationId = medicationId
    }
    /**
     * A null date sets since to null, which toMap then reports as a null value; until is left
     * unchanged.
     */
    fun setSince(date: LocalDate?) {
        this.since = date?.toString()
    }

    /**
     * Sets both bounds to the same LocalDate string in yyyy-MM-dd form, narrowing the range to
     * that single day.
     */
    fun changeDate(date: LocalDate) {
        this.since = date.toString()
        this.until = date.toString()
    }

    /**
     * sortBy is stored as given, with no check; the direction becomes "asc" for true and "desc"
     * for false.
     */
    fun setSort(sortBy: String, ascending: Boolean) {
        this.sortBy = sortBy
        this.sortOrder = if (ascending) "asc" else "desc"
    }
    /**
     * The filter as query parameters, keyed by the JSON names. Null values stay in the map; the
     * request leaves them out.
     */
    fun toMap(): Map<String, Any?> = linkedMapOf(
        FIELD_MEDICATION_ID to medicationId,
        FIELD_SINCE to since,
        FIELD_UNTIL to until,
        FIELD_STATUS to status,
        FIELD_INCLUDE to include,
        FIELD_CURRENT_MEDICATION_STATUS to currentMedicationStatus,
        FIELD_ROUTE to route,
        FIELD_INFUSIONS to infusions,
        FIELD_START_TIME to startTime,
        FIELD_END_TIME to endTime,
        FIELD_PLANNED to planned,
        FIELD_PLANNED_ADMINS to plannedAdmins,
        FIELD_UNPLANNED_ADMINS to unplannedAdmins,
        FIELD_PLANNED_EVENTS to plannedEvents,
        FIELD_UNPLANNED_EVENTS to unplannedEvents,
        FIELD_PRN to prn,
        FIELD_ASSISTED to assisted,
        FIELD_SORT_ORDER to sortOrder,
        FIELD_SORT_BY to sortBy,
    )

    /**
     * The SerializedName annotations and toMap share these keys, so the JSON names and the map
     * keys stay equal. velneNexDefaultFilter builds a new instance on each read, with three
     * include paths and currentMedicationStatus "active" and every other field at its default. Its
     * since and until are therefore the day of that read, and changes to one instance never reach
     * another.
     */
    companion object {
        private const val FIELD_MEDICATION_ID = "medication_id"
        private const val FIELD_SINCE = "since"
        private const val FIELD_UNTIL = "until"
        private const val FIELD_STATUS = "status"
        private const val FIELD_CURRENT_MEDICATION_STATUS = "current_medication_status"
        private const val FIELD_INCLUDE = "include"
        private const val FIELD_ROUTE = "route"
        private const val FIELD_INFUSIONS = "infusions"
        private const val FIELD_START_TIME = "start_time"
        private const val FIELD_END_TIME = "end_time"
        private const val FIELD_PLANNED = "planned"
        private const val FIELD_PLANNED_ADMINS = "planned_admins"
        private const val FIELD_UNPLANNED_ADMINS = "unplanned_admins"
        private const val FIELD_PLANNED_EVENTS = "planned_events"
        private const val FIELD_UNPLANNED_EVENTS = "unplanned_events"
        private const val FIELD_PRN = "prn"
        private const val FIELD_ASSISTED = "assisted"
        private const val FIELD_SORT_ORDER = "sort_order"
        private const val FIELD_SORT_BY = "sort_by"


        // A fresh filter on every access, since the filter is mutable
        val velneNexDefaultFilter: RalsaVanFilter
            get() = RalsaVanFilter(
                include = listOf(
                    "medications",
                    "medications.last_administrations",
                    "_links"
                ),
                currentMedicationStatus = "active"
            )
    }
}
