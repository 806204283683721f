/*
 * Stores a comment against a service form schema together with the time it was overridden. Every
 * parameter has a default, so calling it with no arguments gives an empty schemaId and comment,
 * and overriddenAt set to the time of construction.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class ACCarePlan2ServiceFormComment(
    @SerializedName(FIELD_SCHEMA_ID) val schemaId: String? = "",
    @SerializedName(FIELD_COMMENT) val comment: String = "",
    @SerializedName(FIELD_OVERRIDDEN_AT) val overriddenAt: Date = Date()
): Serializable {
    companion object {
        const val FIELD_SCHEMA_ID: String = "schema_id"
        const val FIELD_COMMENT: String = "comment"
        const val FIELD_OVERRIDDEN_AT: String = "overridden_at"
    }
}
