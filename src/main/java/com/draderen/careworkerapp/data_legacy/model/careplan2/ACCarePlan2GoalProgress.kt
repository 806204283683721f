/*
 * Holds one progress entry for a goal, read through the FIELD_ keys below. comment, percentage and
 * completed are each nullable, so an entry may carry any mix of them. Only updatedAt is non-null
 * and marked @PersistedField.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Calendar
import java.util.Date

data class ACCarePlan2GoalProgress(
        @SerializedName(FIELD_COMMENT) val comment: String?,
        @SerializedName(FIELD_PERCENTAGE) val percentage: Int?,
        @SerializedName(FIELD_COMPLETED) val completed: Boolean?,
        @SerializedName(FIELD_UPDATED_AT)  @PersistedField val updatedAt: Date
): BaseModel() {

    /**
     * Yields an empty entry stamped with the current time.
     */
    constructor(): this(null, null, null, Calendar.getInstance().time)

    companion object {
        const val FIELD_COMMENT = "comment"
        const val FIELD_PERCENTAGE = "percentage"
        const val FIELD_COMPLETED = "completed"
        const val FIELD_UPDATED_AT = "updated_at"

        private const val serialVersionUID = 803207679342099497L
    }
}
