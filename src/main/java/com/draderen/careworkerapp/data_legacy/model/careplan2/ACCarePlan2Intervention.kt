/*
 * Holds one care plan intervention as an immutable record, except for its list of completion
 * dates. Gson maps each property to the JSON key named in the companion constants, and some
 * properties also carry @PersistedField. The completion dates live in a private var that callers
 * read through completions and change only through addCompletion and removeLastCompletion. Both
 * methods swap in a new list, so a list a caller already holds does not change. The no-argument
 * constructor fills every field with a default.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Calendar
import java.util.Date

/**
 * _completions is declared in the primary constructor, so it takes part in equals, hashCode,
 * toString and copy; after adding or removing a completion, an instance stops being equal to one
 * that was equal before.
 */
data class ACCarePlan2Intervention(
    @SerializedName(FIELD_ID)                   @PersistedField override val id: Int,
    @SerializedName(FIELD_NAME)                 @PersistedField override val name: String,
    @SerializedName(FIELD_DESCRIPTION)                          override val description: String?,
    @SerializedName(FIELD_START_DATE)           @PersistedField override val startDate: String,
    @SerializedName(FIELD_END_DATE)                             override val endDate: String?,
    @SerializedName(FIELD_STATUS)               @PersistedField override val status: String,
    @SerializedName(FIELD_RANK)                 @PersistedField override val rank: Int,
    @SerializedName(FIELD_TYPE)                 @PersistedField val type: String,
    @SerializedName(FIELD_RECURRENCE_TYPE)      @PersistedField val recurrenceType: String,
    @SerializedName(FIELD_RECURRENCE)                           val recurrence: ACCarePlan2InterventionFrequency?,
    @SerializedName(FIELD_EXTERNAL_LINK)                        val externalLink: ACCarePlan2InterventionLink?,
    @SerializedName(FIELD_MODULE)                               val module: ACCarePlan2InterventionModule?,
    @SerializedName(FIELD_IS_REQUIRED)          @PersistedField val isRequired: Boolean,
    @SerializedName(FIELD_HAS_DURATION)         @PersistedField val hasDuration: Boolean,
    @SerializedName(FIELD_INCLUDE_485)          @PersistedField val include485: Boolean,
    @SerializedName(FIELD_DEPARTMENT)                           override val department: AutocompleteItem?,
    @SerializedName(FIELD_SERVICES)                             override val services: List<AutocompleteItem>?,
    @SerializedName(FIELD_TAGS)                                 override val tags: List<AutocompleteItem>?,
    @SerializedName(FIELD_GOALS)                                val goals: List<AutocompleteItem>?,
    @SerializedName(FIELD_COMPLETIONS)                          private var _completions: List<Date>?,
    @SerializedName(FIELD_CREATED_AT)           @PersistedField override val createdAt: Date,
    @SerializedName(FIELD_CREATED_BY)           @PersistedField override val createdBy: ACCarePlan2User,
    @SerializedName(FIELD_UPDATED_AT)           @PersistedField override val updatedAt: Date,
    @SerializedName(FIELD_UPDATED_BY)           @PersistedField override val updatedBy: ACCarePlan2User,
    @SerializedName(FIELD_COMPLETION_NOTE)                      override val completionNote: String?,
    @SerializedName(FIELD_COMPLETED_AT)                         override val completedAt: Date?,
    @SerializedName(FIELD_COMPLETED_BY)                         override val completedBy: ACCarePlan2User?
): BaseModel(), IACCarePlan2Item {
    // These values are fixed and declared in the class body, not the constructor, so they are left
    // out of equals and copy.
    override val itemType: String = "intervention"
    override val isPrimary: Boolean = false

    // Read-only view of the backing list: it is null until the first completion when none came
    // from the JSON, and an empty list after the last one is removed.
    val completions: List<Date>?
        get() = _completions

    // createdAt and updatedAt both take the clock time at construction, so two instances built
    // this way at different moments compare unequal; recurrenceType starts as
    // RECURRENCE_TYPE_PER_VISIT.
    @Suppress("unused")
    constructor() : this(
        id = 0,
        name = "",
        description = null,
        startDate = "1970-01-01",
        endDate = null,
        status = "active",
        rank = 0,
        type = "",
        recurrenceType = RECURRENCE_TYPE_PER_VISIT,
        recurrence = null,
        externalLink = null,
        module = null,
        isRequired = false,
        hasDuration = false,
        include485 = false,
        department = null,
        services = null,
        tags = null,
        goals = null,
        _completions = null,
        createdAt = Calendar.getInstance().time,
        createdBy = ACCarePlan2User(),
        updatedAt = Calendar.getInstance().time,
        updatedBy = ACCarePlan2User(),
        completionNote = null,
        completedAt = null,
        completedBy = null,
    )

    // Copies the current list, or starts an empty one if it is null, then appends at the end.
    // Duplicates and out-of-order dates are accepted: with [a], adding d gives [a, d], and adding
    // a gives [a, a].
    fun addCompletion(date: Date) {
        val completions = _completions?.toMutableList() ?: mutableListOf()
        completions.add(date)
        _completions = completions
    }

    fun removeLastCompletion() {
        // This leaves null as null and an empty list as empty, so calling it with nothing recorded
        // does nothing.
        if (_completions.isNullOrEmpty()) { return }

        // dropLast returns a new list without the final element. For example, [a, b] becomes [a],
        // and [a] becomes an empty list rather than null.
        _completions = _completions?.toMutableList()?.dropLast(1)
    }

    companion object {
        @Suppress("unused")
        private const val serialVersionUID: Long = 5671482203684199234L

        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_DESCRIPTION = "description"
        const val FIELD_START_DATE = "start_date"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_STATUS = "status"
        const val FIELD_RANK = "rank"
        const val FIELD_TYPE = "type"
        const val FIELD_RECURRENCE_TYPE = "recurrence_type"

        /**
         * These are the expected values for recurrenceType. The property is a plain String, so
         * nothing here rejects other values.
         */
        const val RECURRENCE_TYPE_PER_VISIT = "per_visit"
        const val RECURRENCE_TYPE_PER_REQUEST = "per_request"
        const val RECURRENCE_TYPE_CUSTOM = "custom"

        const val FIELD_RECURRENCE = "recurrence"

        const val FIELD_EXTERNAL_LINK = "external_link"
        const val FIELD_MODULE = "module"
        const val FIELD_IS_REQUIRED = "is_required"
        const val FIELD_HAS_DURATION = "has_duration"
        const val FIELD_INCLUDE_485 = "include_485"
        const val FIELD_DEPARTMENT = "department"
        const val FIELD_SERVICES = "services"
        const val FIELD_TAGS = "tags"
        const val FIELD_GOALS = "goals"
        const val FIELD_COMPLETIONS = "completions"

        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_CREATED_BY = "created_by"
        const val FIELD_UPDATED_AT = "updated_at"
        const val FIELD_UPDATED_BY = "updated_by"
        const val FIELD_COMPLETION_NOTE = "completion_note"
        const val FIELD_COMPLETED_AT = "completed_at"
        const val FIELD_COMPLETED_BY = "completed_by"
    }
}
