/*
 * Describes one diagnosis entry of a care plan as an immutable data class. Gson maps each
 * constructor property to a JSON key through the companion's FIELD_ constants, and most non-null
 * properties also carry PersistedField. Through IACCarePlan2Item it exposes the same fields a care
 * plan item shares, tagged with the type string "diagnosis". A no-argument constructor builds a
 * placeholder instance filled with default values.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Calendar
import java.util.Date

/**
 * Description, end date, department, services, tags and the three completion fields are the only
 * nullable properties, so callers must handle null there; all the other properties always hold a
 * value.
 */
data class ACCarePlan2Diagnosis(
    @SerializedName(FIELD_ID) @PersistedField override val id: Int,
    @SerializedName(FIELD_STATUS) @PersistedField override val status: String,
    @SerializedName(FIELD_NAME) @PersistedField override val name: String,
    @SerializedName(FIELD_DESCRIPTION) override val description: String?,
    @SerializedName(FIELD_START_DATE) @PersistedField override val startDate: String,
    @SerializedName(FIELD_END_DATE) override val endDate: String?,
    @SerializedName(FIELD_IS_PRIMARY) @PersistedField override val isPrimary: Boolean,
    @SerializedName(FIELD_RANK) @PersistedField override val rank: Int,
    @SerializedName(FIELD_DEPARTMENT) override val department: AutocompleteItem?,
    @SerializedName(FIELD_SERVICES) override val services: List<AutocompleteItem>?,
    @SerializedName(FIELD_TAGS) override val tags: List<AutocompleteItem>?,
    @SerializedName(FIELD_CREATED_AT) @PersistedField override val createdAt: Date,
    @SerializedName(FIELD_CREATED_BY) @PersistedField override val createdBy: ACCarePlan2User,
    @SerializedName(FIELD_UPDATED_AT) @PersistedField override val updatedAt: Date,
    @SerializedName(FIELD_UPDATED_BY) @PersistedField override val updatedBy: ACCarePlan2User,
    @SerializedName(FIELD_COMPLETION_NOTE) override val completionNote: String?,
    @SerializedName(FIELD_COMPLETED_AT) override val completedAt: Date?,
    @SerializedName(FIELD_COMPLETED_BY) override val completedBy: ACCarePlan2User?
) : BaseModel(), IACCarePlan2Item {
    // Fixed tag that identifies this implementation of IACCarePlan2Item. Because it is declared in
    // the class body, it takes no part in the data class's equals, hashCode, copy or componentN
    // functions.
    override val itemType: String = "diagnosis"

    // Gives Gson a no-argument constructor, so body initializers such as itemType run on
    // deserialized objects. The defaults are id 0, status "active" and start date "1970-01-01".
    // Both timestamps take the current time at the moment of construction, each user slot gets a
    // fresh ACCarePlan2User, and every nullable property is null.
    constructor() : this(
        0,
        "active",
        "",
        null,
        "1970-01-01",
        null,
        false,
        0,
        null,
        null,
        null,
        Calendar.getInstance().time,
        ACCarePlan2User(),
        Calendar.getInstance().time,
        ACCarePlan2User(),
        null,
        null,
        null
    )

    // These constants are the JSON keys used by the SerializedName annotations, so renaming a
    // value changes the wire format.
    companion object {
        const val FIELD_ID = "id"
        const val FIELD_STATUS = "status"
        const val FIELD_NAME = "name"
        const val FIELD_DESCRIPTION = "description"
        const val FIELD_START_DATE = "start_date"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_IS_PRIMARY = "is_primary"
        const val FIELD_RANK = "rank"
        const val FIELD_DEPARTMENT = "department"
        const val FIELD_SERVICES = "services"
        const val FIELD_TAGS = "tags"
        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_CREATED_BY = "created_by"
        const val FIELD_UPDATED_AT = "updated_at"
        const val FIELD_UPDATED_BY = "updated_by"
        const val FIELD_COMPLETION_NOTE = "completion_note"
        const val FIELD_COMPLETED_AT = "completed_at"
        const val FIELD_COMPLETED_BY = "completed_by"

        // Pinned serialization version. Changing it makes data serialized with the old value fail
        // to deserialize.
        private const val serialVersionUID: Long = 8743928400408653092L
    }
}
