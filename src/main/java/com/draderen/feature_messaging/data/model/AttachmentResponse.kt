/*
 * Gson model for an attachment response that carries one url, read from the "url" key.
 */
package com.draderen.feature_messaging.data.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class AttachmentResponse(
  @SerializedName(FIELD_URL) var url: String
) : BaseModel() {

    companion object {
        const val FIELD_URL = "url"
    }
}
