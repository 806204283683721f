/*
 * Carries the fields for creating a care-plan diagnosis, which Gson writes under the snake_case
 * keys from its companion constants. Dates travel as plain strings, and only name, startDate and
 * isPrimary are non-null.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class CreateCarePlan2Diagnosis(
    @SerializedName(FIELD_NAME)
    @PersistedField
    override val name: String,

    @SerializedName(FIELD_START_DATE)
    @PersistedField
    override val startDate: String,

    @SerializedName(FIELD_END_DATE)
    override val endDate: String?,

    @SerializedName(FIELD_DESCRIPTION)
    override val description: String?,

    @SerializedName(FIELD_IS_PRIMARY)
    override val isPrimary: Boolean,

    @SerializedName(FIELD_DEPARTMENT_ID)
    override val departmentId: Int?,

    @SerializedName(FIELD_SERVICE_IDS)
    override val serviceIds: List<AutocompleteItem>?,

    @SerializedName(FIELD_TAG_IDS)
    override val tagIds: List<AutocompleteItem>?,

    @SerializedName(FIELD_RANK)
    override val rank: Int?

) : BaseModel(), ICreateCarePlan2Item {

    /**
     * These keys feed the SerializedName annotations above, and service_ids and tag_ids carry
     * AutocompleteItem lists rather than bare numbers.
     */
    companion object {
        const val FIELD_NAME = "name"
        const val FIELD_START_DATE = "start_date"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_DESCRIPTION = "description"
        const val FIELD_IS_PRIMARY = "is_primary"
        const val FIELD_DEPARTMENT_ID = "department_id"
        const val FIELD_SERVICE_IDS = "service_ids"
        const val FIELD_TAG_IDS = "tag_ids"
        const val FIELD_RANK = "rank"
    }
}
