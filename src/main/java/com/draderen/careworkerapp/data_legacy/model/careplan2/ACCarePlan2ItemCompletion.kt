/*
 * Records that a care-plan item was completed: its id and type, an end-date string and an optional
 * note, serialized under the companion keys. It is not a data class, so two completions with equal
 * values are not equal unless they are the same object.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.ExposedField
import ixrorix.PersistedField

class ACCarePlan2ItemCompletion(
    @field:ExposedField @field:PersistedField @SerializedName(FIELD_ID) val id: Int,
    @field:ExposedField @field:PersistedField @SerializedName(FIELD_TYPE) val type: String,
    @field:PersistedField @SerializedName(FIELD_END_DATE) val endDate: String,
    @SerializedName(FIELD_COMPLETION_NOTE) val note: String?
) : BaseModel() {

    /**
     * Builds a completion directly from an item by copying its id and itemType, so callers pass
     * only the end date and the note.
     */
    constructor(item: IACCarePlan2Item, endDate: String, note: String?) : this(item.id, item.itemType, endDate, note)

    companion object {
        private const val serialVersionUID = -743651135354894394L

        const val FIELD_ID = "id"
        const val FIELD_TYPE = "type"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_COMPLETION_NOTE = "completion_note"
    }
}
