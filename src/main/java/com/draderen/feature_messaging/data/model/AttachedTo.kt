/*
 * Describes what an attachment belongs to, read by Gson from the keys "id", "name" and "type".
 * Every field is nullable and defaults to null, so a missing key leaves null.
 */
package com.draderen.feature_messaging.data.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class AttachedTo(@SerializedName(FIELD_ATTACHED_TO_ID) val id: Long? = null,
                      @SerializedName(FIELD_NAME) val name: String? = null,
                      @SerializedName(FIELD_TYPE) val type: String? = null
): BaseModel() {

    companion object {
        const val FIELD_ATTACHED_TO_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_TYPE = "type"
    }
}
