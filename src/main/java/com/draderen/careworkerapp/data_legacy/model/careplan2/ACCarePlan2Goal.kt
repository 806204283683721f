/*
 * Describes one care-plan goal as Gson reads and writes it, using JSON keys taken from the FIELD_
 * constants in the companion, so renaming a constant changes the wire format. It extends BaseModel
 * and fills in IACCarePlan2Item with the shared item fields. It adds goal-only data: type,
 * progress type, diagnoses and the latest ACCarePlan2GoalProgress. A no-argument constructor
 * builds a placeholder goal, and isRequired is derived from progressType.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Calendar
import java.util.Date

data class ACCarePlan2Goal(
        @SerializedName(FIELD_ID) @PersistedField override val id: Int,
        @SerializedName(FIELD_STATUS) @PersistedField override val status: String,
        @SerializedName(FIELD_NAME) @PersistedField override val name: String,
        @SerializedName(FIELD_DESCRIPTION) override val description: String?,
        @SerializedName(FIELD_START_DATE) @PersistedField override val startDate: String,
        @SerializedName(FIELD_END_DATE) override val endDate: String?,
        @SerializedName(FIELD_IS_PRIMARY) @PersistedField override val isPrimary: Boolean,
        @SerializedName(FIELD_RANK) @PersistedField override val rank: Int,
        @SerializedName(FIELD_TYPE) @PersistedField val type: String,
        @SerializedName(FIELD_PROGRESS_TYPE) @PersistedField val progressType: String,
        @SerializedName(FIELD_LAST_UPDATED_PROGRESS) val lastUpdatedProgress: ACCarePlan2GoalProgress?,
        @SerializedName(FIELD_DEPARTMENT) override val department: AutocompleteItem?,
        @SerializedName(FIELD_SERVICES) override val services: List<AutocompleteItem>?,
        @SerializedName(FIELD_TAGS) override val tags: List<AutocompleteItem>?,
        @SerializedName(FIELD_DIAGNOSES) val diagnoses: List<AutocompleteItem>?,
        @SerializedName(FIELD_CREATED_AT) @PersistedField override val createdAt: Date,
        @SerializedName(FIELD_CREATED_BY) @PersistedField override val createdBy: ACCarePlan2User,
        @SerializedName(FIELD_UPDATED_AT) @PersistedField override val updatedAt: Date,
        @SerializedName(FIELD_UPDATED_BY) @PersistedField override val updatedBy: ACCarePlan2User,
        @SerializedName(FIELD_COMPLETION_NOTE) override val completionNote: String?,
        @SerializedName(FIELD_COMPLETED_AT) override val completedAt: Date?,
        @SerializedName(FIELD_COMPLETED_BY) override val completedBy: ACCarePlan2User?
): BaseModel(), IACCarePlan2Item {

    // Fills each non-null property with a placeholder: id 0, status "active", startDate
    // "1970-01-01", empty name and type, PROGRESS_TYPE_NONE and default users. Each nullable
    // property is null. createdAt and updatedAt come from two separate Calendar calls, so they may
    // differ by a few milliseconds.
    constructor(): this(0, "active", "", null, "1970-01-01", null, false,0, "", PROGRESS_TYPE_NONE, null,
            null, null, null, null, Calendar.getInstance().time, ACCarePlan2User(),
            Calendar.getInstance().time, ACCarePlan2User(), null, null, null)

    // Computed on each read: "per_visit" gives true, while "percentage", "none" or any other
    // string gives false.
    val isRequired: Boolean
        get() = progressType == PROGRESS_TYPE_PER_VISIT

    // Declared in the body, so it is left out of equals, hashCode, copy and toString, and every
    // goal reports "goal".
    override val itemType: String = "goal"

    companion object {
        /**
         * Allowed progressType values, compared by exact, case-sensitive string equality.
         */
        const val PROGRESS_TYPE_NONE = "none"
        const val PROGRESS_TYPE_PER_VISIT = "per_visit"
        const val PROGRESS_TYPE_PERCENT = "percentage"

        const val FIELD_ID = "id"
        const val FIELD_STATUS = "status"
        const val FIELD_NAME = "name"
        const val FIELD_DESCRIPTION = "description"
        const val FIELD_START_DATE = "start_date"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_TYPE = "type"
        const val FIELD_IS_PRIMARY = "is_primary"
        const val FIELD_RANK = "rank"
        const val FIELD_PROGRESS_TYPE = "progress_type"
        const val FIELD_LAST_UPDATED_PROGRESS = "last_updated_progress"
        const val FIELD_DEPARTMENT = "department"
        const val FIELD_SERVICES = "services"
        const val FIELD_TAGS = "tags"
        const val FIELD_DIAGNOSES = "diagnoses"
        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_CREATED_BY = "created_by"
        const val FIELD_UPDATED_AT = "updated_at"
        const val FIELD_UPDATED_BY = "updated_by"
        const val FIELD_COMPLETION_NOTE = "completion_note"
        const val FIELD_COMPLETED_AT = "completed_at"
        const val FIELD_COMPLETED_BY = "completed_by"

        /**
         * Pins the Java serialization version so stored instances stay readable after compatible
         * class changes.
         */
        private const val serialVersionUID = -5776263369245368510L
    }
}
