/*
 * Holds a care-plan user's id, first name and last name, all marked PersistedField and serialized
 * under the companion keys, and builds a display name from them.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class ACCarePlan2User(
    @field:PersistedField
    @SerializedName(FIELD_ID) val id: Int,
    @field:PersistedField @SerializedName(FIELD_FIRST_NAME) val firstName: String,
    @field:PersistedField @SerializedName(FIELD_LAST_NAME) val lastName: String
) : BaseModel() {

    /**
     * The default user has id 0 and empty names.
     */
    constructor() : this(0, "", "")

    companion object {
        private const val serialVersionUID = -3524717943244743438L

        const val FIELD_ID = "id"
        const val FIELD_FIRST_NAME = "first_name"
        const val FIELD_LAST_NAME = "last_name"
    }

    /**
     * Joins the first and last name with a single space and is recomputed on each read; an empty
     * part still leaves the space, so "Ann" and "" give "Ann ".
     */
    val fullName: String
        get() = "${this.firstName} ${this.lastName}"
}
