/*
 * Names the module an intervention belongs to, read from JSON with an optional id and description.
 * Only the required name is marked PersistedField.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class ACCarePlan2InterventionModule (
    @SerializedName(FIELD_ID) val id: String?,
    @field:PersistedField @SerializedName(FIELD_NAME) val name: String,
    @SerializedName(FIELD_DESCRIPTION) val description: String?
) : BaseModel() {

    /**
     * The default module has an empty name, and its id and description are null.
     */
    constructor() : this(null, "", null)

    companion object {
        private const val serialVersionUID = 9161439497707696051L

        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_DESCRIPTION = "description"
        
        // Module kinds kept as plain string constants; no field in this class is checked against
        // them.
        const val MODULE_MEDICATION = "medication"
        const val MODULE_VITAL = "vitals"
        const val MODULE_SINGLE = "single_item"
        const val MODULE_ALL_ITEMS = "all_items"
        const val MODULE_WOUND_CARE = "wound_care"
        const val MODULE_FORM = "form"
        const val MODULE_INFUSION = "infusion"
    }
}
