/*
 * Pairs a display label with a URL for an intervention; both values are non-null and marked
 * PersistedField.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class ACCarePlan2InterventionLink(
    @field:PersistedField @SerializedName(FIELD_LABEL) val label: String,
    @field:PersistedField @SerializedName(FIELD_URL) val url: String
) : BaseModel() {

    /**
     * The default link has an empty label and an empty URL.
     */
    constructor() : this("", "")

    companion object {
        private const val serialVersionUID = 7428325807301592619L

        const val FIELD_LABEL = "label"
        const val FIELD_URL = "url"
    }
}
