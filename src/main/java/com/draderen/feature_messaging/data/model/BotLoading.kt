/*
 * Bot loading settings read by Gson from the keys "enabled" and "loading_message". enabled
 * defaults to false and the text defaults to null.
 */
package com.draderen.feature_messaging.data.model

import com.google.gson.annotations.SerializedName

data class BotLoading(
    @SerializedName(FIELD_ENABLED) val enabled: Boolean? = false,
    @SerializedName(FIELD_LOADING_MESSAGE) val loadingMessage: String? = null
) {
    companion object {
        private const val FIELD_ENABLED = "enabled"
        private const val FIELD_LOADING_MESSAGE = "loading_message"
    }
}
