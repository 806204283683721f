/*
 * Holds an attachment thumbnail as three nullable strings, each filled by Gson from the JSON key
 * named in the companion object.
 */
package com.draderen.feature_messaging.data.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class Thumbnail(
    @SerializedName(Thumbnail.FIELD_DATA)
    val data: String?,
    @SerializedName(Thumbnail.FIELD_MIME_TYPE)
    val mimeType: String?,
    @SerializedName(Thumbnail.FIELD_SIZE)
    val thumbnailDimensions: String?
) : BaseModel() {
    companion object {
        const val FIELD_DATA = "data"
        const val FIELD_MIME_TYPE = "mime_type"
        /**
         * The JSON key "size" fills the property thumbnailDimensions, so the key and the property
         * name differ.
         */
        const val FIELD_SIZE = "size"
    }
}
